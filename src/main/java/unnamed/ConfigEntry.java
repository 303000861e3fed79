/*
 * Immutable record of a size, an enabled flag and a code narrowed to a short, so a code of 70000
 * is stored as 4464.
 */
package unnamed;

public final class ConfigEntry {
    public final int size;
    public final short code;
    public final boolean enabled;

    public ConfigEntry(int code, boolean enabled, int size) {
        this.code = (short) code;
        this.enabled = enabled;
        this.size = size;
    }
}
