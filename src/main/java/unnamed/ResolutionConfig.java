/*
 * Immutable pair of an integer code and an enabled flag, fixed at construction.
 */
package unnamed;

public final class ResolutionConfig {
    public final boolean enabled;
    public final int code;

    public
    ResolutionConfig(
            int id, int code, boolean enabled) {
        this.code = code;
        this.enabled = enabled;
    }
}
