/*
 * A String-to-String[] hash map that also carries an operator string and a separate conditions
 * map. Its lookup and removal overrides return false, null or the given default when the key is
 * not a String or the value is not a String[]. Other arguments are passed straight to HashMap.
 */
package jp.co.evvetro.ppsdk.notice.local.notification;

import java.util.HashMap;

public final class ConditionMap extends HashMap<String, String[]> {

    /**
     * Defaults to "AND"; nothing in this class reads it.
     */
    public String operator = "AND";
    /**
     * Kept apart from the map's own entries, so size, get and remove never see it.
     */
    public final HashMap<String, Boolean> conditions = new HashMap<>();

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
        // A non-String key returns the caller's default rather than null.
        if (!(key instanceof String)) { return defaultValue; }
        return super.getOrDefault((String) key, defaultValue);
    }

    @Override
    public final boolean remove(Object key, Object value) {
        // Both type checks must pass before HashMap compares the pair.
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
