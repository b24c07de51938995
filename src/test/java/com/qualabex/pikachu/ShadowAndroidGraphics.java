package com.qualabex.pikachu;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test-only: libGDX's GL 2.0 check reaches EGL, which Robolectric can't run. */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
