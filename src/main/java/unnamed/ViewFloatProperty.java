/*
 * Reads and writes one float property of an Android View, chosen by the type byte: 0 alpha, 1 and
 * 2 translation X and Y, 3 and 4 scale X and Y, 5 rotation, 6 rotation X, and anything else
 * rotation Y.
 */
package unnamed;

import android.view.View;

public final class ViewFloatProperty extends AppUtils3 {
    public final byte type;
    public ViewFloatProperty(byte type) {
        this.type = type;
    }

    @Override
    public final float convertToFloat(Object object) {
        // Any type above 6 falls to the default case and reads rotation Y. The object must be a
        // View, or the cast throws ClassCastException.
        switch (type) {
            case 0:
                return ((View) object).getAlpha();
            case 1:
                return ((View) object).getTranslationX();
            case 2:
                return ((View) object).getTranslationY();
            case 3:
                return ((View) object).getScaleX();
            case 4:
                return ((View) object).getScaleY();
            case 5:
                return ((View) object).getRotation();
            case 6:
                return ((View) object).getRotationX();
            default:
                return ((View) object).getRotationY();

        }
    }

    @Override
    public final void setFloatValue(Object object, float value) {
        // Uses the same numbering as convertToFloat, so one instance always reads and writes the
        // same property.
        switch (type) {
            case 0:
                ((View) object).setAlpha(value);
                break;
            case 1:
                ((View) object).setTranslationX(value);
                break;
            case 2:
                ((View) object).setTranslationY(value);
                break;
            case 3:
                ((View) object).setScaleX(value);
                break;
            case 4:
                ((View) object).setScaleY(value);
                break;
            case 5:
                ((View) object).setRotation(value);
                break;
            case 6:
                ((View) object).setRotationX(value);
                break;
            default:
                ((View) object).setRotationY(value);
                break;
        }
    }
}
