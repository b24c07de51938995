// Stand-in for a crash-report service that is not served here: it sends nothing and keeps what it is
// given so that a caller (a test) can see it.
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Crashlytics {
    /** The crash keys set so far. */
    public static final Map<String, String> keys = Collections.synchronizedMap(new HashMap<>());
    /** The lines logged so far, oldest first. */
    public static final List<String> logs = Collections.synchronizedList(new ArrayList<>());

    public static void setString(String key, String value) {
        keys.put(key, value);
    }

    public static void log(String text) {
        logs.add(text);
    }
}
