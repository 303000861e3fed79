/*
 * Collects one primary and two secondary offload flags and builds OffloadCapabilities from itself,
 * refusing secondary flags that are set without the primary one.
 */
package unnamed;

public final class OffloadConfigBuilder {
    public boolean isFormatSupported;
    public boolean secondaryGapless;
    public boolean secondarySpeed;

    public boolean isOffloadSupported() {
        // True only with format support plus gapless or speed; for example format true, gapless
        // false and speed true gives true.
        return (this.secondarySpeed || this.secondaryGapless) && this.isFormatSupported;
    }

    public OffloadCapabilities build() {
        if (!this.isFormatSupported && (this.secondaryGapless || this.secondarySpeed)) {
            MultiHandler.throwIllegalState("Secondary offload attribute fields are true but primary isFormatSupported is false");
            return null;
        }
        return new OffloadCapabilities(this);
    }
}
