/*
 * Exposes a Drawable's alpha as a boxed Integer Property, so code that animates Property objects
 * can read and write it through one shared instance.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.Property;

public final class DrawableAlphaProperty extends Property {

    public static final DrawableAlphaProperty DRAWABLE_ALPHA;
    static {
        DRAWABLE_ALPHA = new DrawableAlphaProperty(Integer.class, "drawableAlphaCompat");
    }

    public DrawableAlphaProperty(Class class1, String s) {
        super(class1, s);
    }

    /**
     * Boxes the drawable's current alpha, which Android keeps in the range 0 to 255.
     */
    public final Object get(Object obj) {
        return Integer.valueOf(((Drawable) obj).getAlpha());
    }

    /**
     * The value must be an Integer; anything else fails the cast.
     */
    public final void set(Object obj, Object obj1) {
        ((Drawable) obj).setAlpha(((Integer) obj1).intValue());
    }
}
