/*
 * Wrappers around EdgeEffect calls that older platform levels lack: each tries the newer call and
 * falls back to an older equivalent if it throws.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EdgeEffect;

public abstract class EdgeEffectCompat2 {
    public static EdgeEffect create(Context context, AttributeSet attributeSet) {
        try {
            return new EdgeEffect(context, attributeSet);
        } catch (Throwable unused) {
            // Without the attribute constructor, the effect falls back to default styling.
            return new EdgeEffect(context);
        }
    }

    public static float getDistanceCompat(EdgeEffect edgeEffect) {
        try {
            return edgeEffect.getDistance();
        } catch (Throwable unused) {
            // No stretch distance can be read, so zero is reported.
            return 0.0f;
        }
    }

    public static float onPullDistanceCompat(EdgeEffect edgeEffect, float f, float f2) {
        try {
            return edgeEffect.onPullDistance(f, f2);
        } catch (Throwable unused) {
            // Falls back to the older pull call, and the result of zero signals that no distance
            // was consumed.
            edgeEffect.onPull(f, f2);
            return 0.0f;
        }
    }
}
