package unnamed;

public abstract class Interpolation {
    public float first;
    public float second;

    /**
     * Returns 1 minus the fraction of the way value lies from start to end.
     */
    public static float invertedFraction(final float value, final float end, final float start) {
        // For example, value 3, start 2 and end 6 give 0.75.
        return 1.0F - (value - start) / (end - start);
    }
}
