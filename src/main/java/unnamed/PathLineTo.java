/*
 * Appends a line whose end point is in local coordinates by undoing the matrix on the path, adding
 * the line and reapplying the matrix, with the inherited matrix field as scratch for the inverse.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

public final class PathLineTo extends PathTransform {
    public float targetX;
    public float targetY;

    @Override
    public final void transformPath(Matrix matrix, Path path) {
        Matrix inverse = this.matrix;
        matrix.invert(inverse);
        path.transform(inverse);
        path.lineTo(this.targetX, this.targetY);
        path.transform(matrix);
    }
}
