package unnamed;

/**
 * Plain mutable holder. Both fields start null and are never checked.
 */
public final class KeyValuePair {
    public String key;
    public String value;
}
