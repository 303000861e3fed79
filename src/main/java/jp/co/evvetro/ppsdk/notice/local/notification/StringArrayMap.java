/*
 * A String-to-String[] hash map with a free-form tag field. Its lookup and removal overrides
 * return false, null or the given default for keys that are not Strings or values that are not
 * String[]. Matching arguments are forwarded unchanged to HashMap.
 */
package jp.co.evvetro.ppsdk.notice.local.notification;

import java.util.HashMap;

// エントリの取り出し時に型判定
public final class StringArrayMap extends HashMap<String, String[]> {
    /**
     * Not read anywhere in this class.
     */
    public String tag;

    @Override
    public final boolean containsKey(Object key) {
        if (!(key instanceof String)) { return false; }
        return super.containsKey((String) key);
    }

    @Override
    public final boolean containsValue(Object value) {
        if (!(value instanceof String[])) { return false; }
        return super.containsValue((String[]) value);
    }

    @Override
    public final String[] get(Object key) {
        if (!(key instanceof String)) { return null; }
        return super.get((String) key);
    }

    @Override
    public final String[] getOrDefault(Object key, String[] defaultValue) {
        // A non-String key yields the supplied default, not null.
        if (!(key instanceof String)) { return defaultValue; }
        return super.getOrDefault((String) key, defaultValue);
    }

    @Override
    public final boolean remove(Object key, Object value) {
        // The pair is removed only when both the key and the value have the expected types.
        if (!(key instanceof String)) { return false; }
        if (!(value instanceof String[])) { return false; }
        return super.remove((String) key, (String[]) value);
    }

    @Override
    public final String[] remove(Object key) {
        if (!(key instanceof String)) { return null; }
        return super.remove((String) key);
    }
}
