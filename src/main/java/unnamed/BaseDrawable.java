/*
 * Abstract Drawable base that shares a zero flag constant and the cosine of 45 degrees.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class BaseDrawable extends Drawable {
    public static final int DEFAULT_FLAGS;
    public static final double COS_45_DEGREES;

    static {
        DEFAULT_FLAGS = 0;
        COS_45_DEGREES = Math.cos(Math.toRadians(45.0d));
    }
}
