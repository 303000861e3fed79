/*
 * Holds two shared ResourceHolder keys, each pairing a value type, a name and a distinct byte tag.
 */
package unnamed;

import android.graphics.Rect;

public abstract class AnimatedProperties {
    public static final ResourceHolder TRANSLATION_ALPHA = new ResourceHolder(Float.class, "translationAlpha", (byte) 22);
    public static final ResourceHolder CLIP_BOUNDS = new ResourceHolder(Rect.class, "clipBounds", (byte) 23);
}
