/*
 * Pairs a string key with an int version; the static keys are 0 and 1 written in base 36, giving
 * "0" and "1".
 */
package unnamed;

public final class VersionedKey {
    public static final String KEY_FIRST;
    public static final String KEY_SECOND;
    public final String key;
    public final int version;

    static {
        String s = BinarySearch.TAG;
        KEY_FIRST = Integer.toString(0, 36);
        KEY_SECOND = Integer.toString(1, 36);
    }

    public VersionedKey(String key1, int key2) {
        this.key = key1;
        this.version = key2;
    }
}
