// Stand-in for a remote settings service that is not served here: nothing is fetched; it holds the
// values it is given, and an unknown name reads as "".
package com.google.firebase.remoteconfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RemoteConfig {
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public void set(String name, String value) {
        values.put(name, value);
    }

    public String getString(String name) {
        return values.getOrDefault(name, "");
    }
}
