// Stand-in for an analytics service that is not served here: it sends nothing and keeps the screens
// and events it is given so that a caller (a test) can see them.
package com.google.firebase.analytics;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseAnalytics {
    public final List<String> screens = Collections.synchronizedList(new ArrayList<>());
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public void setCurrentScreen(Activity activity, String screen, String screenClass) {
        screens.add(screen);
    }

    public void logEvent(String name, Bundle params) {
        events.add(name);
    }
}
