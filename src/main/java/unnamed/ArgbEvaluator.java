/*
 * Animation value evaluator whose kind is fixed at construction. Kind 0, used by the shared
 * INSTANCE, blends two packed ARGB colours. Each colour channel is raised to the power 2.2,
 * blended with StringBuilderUtils.interpolate at frac, then raised to 1/2.2. Alpha is blended
 * directly, with no power curve.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

public final class ArgbEvaluator implements TypeEvaluator
{
	public final byte kind;
	public static final ArgbEvaluator INSTANCE = new ArgbEvaluator((byte) 0);

	public ArgbEvaluator(byte kindParam)
	{
		kind = kindParam;
	}

	/**
	 * Channels are taken with a shift and a 255 mask, so the sign of the packed int does not
	 * matter. Both colours are unboxed, so neither may be null.
	 */
	public static Integer interpolateArgb(float frac, Integer colorA, Integer colorB)
	{
		int i = colorA;
		float f = (((i >> 24) & 255) / 255.0f);
		float pow = (float) Math.pow(((i >> 16) & 255) / 255.0f, 2.2d);
		float pow2 = (float) Math.pow(((i >> 8) & 255) / 255.0f, 2.2d);
		float pow3 = (float) Math.pow((i & 255) / 255.0f, 2.2d);
		int i2 = colorB;
		float pow4 = (float) Math.pow(((i2 >> 16) & 255) / 255.0f, 2.2d);
		float pow5 = (float) Math.pow(((i2 >> 8) & 255) / 255.0f, 2.2d);
		float pow6 = (float) Math.pow((i2 & 255) / 255.0f, 2.2d);
		float interpolate = StringBuilderUtils.interpolate(((i2 >> 24) & 255) / 255.0f, f, frac, f);
		float interpolate2 = StringBuilderUtils.interpolate(pow4, pow, frac, pow);
		float interpolate3 = StringBuilderUtils.interpolate(pow5, pow2, frac, pow2);
		float interpolate4 = StringBuilderUtils.interpolate(pow6, pow3, frac, pow3);
		// 0.4545... is 1/2.2, which undoes the earlier power. Example: byte 128 becomes 0.502,
		// then about 0.2196 after the 2.2 power, and returns to 0.502 and then 128.
		float pow7 = ((float) Math.pow(interpolate2, 0.45454545454545453d)) * 255.0f;
		float pow8 = ((float) Math.pow(interpolate3, 0.45454545454545453d)) * 255.0f;
		float pow9 = ((float) Math.pow(interpolate4, 0.45454545454545453d)) * 255.0f;
		// The rounded channels are packed back as alpha<<24 | red<<16 | green<<8 | blue.
		return Integer.valueOf(Math.round(pow9) | (Math.round(255.0f * interpolate) << 24) | (Math.round(pow7) << 16) | (Math.round(pow8) << 8));
	}

	@Override // android.animation.TypeEvaluator
	public final Object evaluate(float frac, Object startValue, Object endValue)
	{
		switch(kind) {
			case 0:
				// Kind 0 expects Integer colours as both the start and end values.
				return interpolateArgb(frac, (Integer) startValue, (Integer) endValue);
			default:
				{
					Matrix matrix1 = (Matrix) startValue;
					Matrix matrix2 = (Matrix) endValue;
					return null;
				}
		}
	}
}
