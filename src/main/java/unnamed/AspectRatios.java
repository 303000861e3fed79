/*
 * Holds shared aspect-ratio constants, with a numerator of 16 and a denominator of 9.
 */
package unnamed;

import android.util.Rational;

public abstract class AspectRatios {
    public static final Rational RATIO_16_9 = new Rational(16, 9);

}
