/*
 * Keeps a sample-rate choice as an index 0 to 3 into SAMPLE_RATES, plus two boolean flags.
 */
package unnamed;

public final class AudioSettings extends InsetsAnimationCallback {
    public static final int[] SAMPLE_RATES = {5512, 11025, 22050, 44100};
    public int sampleRateIndex;
    public boolean enabledFlag;
    public boolean activeFlag;

    public AudioSettings(Object source) {
        super(source);
    }
}
