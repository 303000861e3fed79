/*
 * Forwards a pull distance and a touch displacement to EdgeEffect.onPull.
 */
package unnamed;

import android.widget.EdgeEffect;

public abstract class EdgeEffectCompat {
    public static void pull(EdgeEffect edgeEffect, float distance, float displacement) {
        edgeEffect.onPull(distance, displacement);
    }
}
