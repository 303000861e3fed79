/*
 * Exposes an ImageView's image matrix as a Property, so animation or other generic code can read
 * and write it through get and set.
 */
package unnamed;

import android.graphics.Matrix;
import android.util.Property;
import android.widget.ImageView;

/**
 * ImageView の imageMatrix プロパティにアクセスするための Property。
 */
public final class ImageMatrixProperty extends Property {

    /**
     * get で返す Matrix。呼び出しごとに同じインスタンスを使い回す。
     */
    public final Matrix tempMatrix = new Matrix();

    public ImageMatrixProperty() {
        super(Matrix.class, "imageMatrixProperty");
    }

    @Override
    public final Object get(Object object) {
        Matrix source = ((ImageView) object).getImageMatrix();
        // The caller gets tempMatrix holding a copy of the values. The next get overwrites it, so
        // a caller that needs to keep the result must copy it.
        tempMatrix.set(source);
        return tempMatrix;
    }

    @Override
    public final void set(Object object, Object value) {
        ((ImageView) object).setImageMatrix((Matrix) value);
    }
}
