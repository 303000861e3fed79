// Stand-in for play-services-wearable's DataMap (the Wearable Data Layer is not served at any
// version): the key/value map the app builds for its companion watch app. No watch is ever
// connected (see unnamed.CopyRouteTask), so the map is only kept.
package com.google.android.gms.wearable;

import java.util.HashMap;

public class DataMap {
    private final HashMap<String, Object> values = new HashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public long getLong(String key) {
        Object value = values.get(key);
        return value instanceof Long ? (Long) value : 0L;
    }
}
