/*
 * Applies a 3x3 matrix, built from a private copy of the nine given values with adjustable
 * translation, as the view's animation matrix.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;

public final class MatrixAnimationHelper {

    public final View     view;
    public final float[]  values;
    public final Matrix   matrix = new Matrix();

    public float translateX;
    public float translateY;


    public MatrixAnimationHelper(View view, float[] values) {
        this.view      = view;
        this.values    = values.clone();
        // Entries 2 and 5 are the x and y translation in Matrix.setValues' row-major order; the
        // array needs at least nine entries.
        this.translateX = values[2];
        this.translateY = values[5];

        applyMatrix();
    }


    /**
     * Writes translateX and translateY back into the copy first, so changing those fields and
     * calling this again moves the view.
     */
    public final void applyMatrix() {
        values[2] = translateX;
        values[5] = translateY;
        matrix.setValues(values);
        // Reads the shared view helper so it is loaded before the matrix is applied.
        ViewUtilsImpl viewUtils = ViewUtilsCompat.impl;
        view.setAnimationMatrix(matrix);
    }
}
