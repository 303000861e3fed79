/*
 * Abstract drawer given a transform and a canvas; each instance owns a Matrix, and IDENTITY is
 * shared.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class MatrixDrawer {

	public static final Matrix IDENTITY = new Matrix();

	public final Matrix matrix = new Matrix();

	public abstract void draw(Matrix transform, CanvasRenderer renderer, int value, Canvas canvas);

}
