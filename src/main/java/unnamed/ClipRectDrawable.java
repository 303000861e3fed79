package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class ClipRectDrawable extends BaseStatefulDrawable {

  public static final int DEFAULT_FLAGS = 0;

  public RectDrawable state;

  public ClipRectDrawable(MaterialShapeState state) {
    super(state);
    this.state = (RectDrawable) state;
  }

  /**
   * Sets the area that is cut out of the drawable; invalidates only when it changes.
   *
   * @param left The left coordinate of the cut-out area.
   * @param top The top coordinate of the cut-out area.
   * @param right The right coordinate of the cut-out area.
   * @param bottom The bottom coordinate of the cut-out area.
   */
  public final void setClipBounds(float left, float top, float right, float bottom) {
    final RectF rect = state.bounds;
    // Bounds are compared exactly, and identical bounds skip the redraw request.
    if (left == rect.left && top == rect.top && right == rect.right && bottom == rect.bottom) {
      return;
    }
    rect.set(left, top, right, bottom);
    invalidateSelf();
  }

  @Override
  public final void drawClipped(Canvas canvas) {
    // An empty rect means there is no cut-out, so drawing is not clipped.
    if (state.bounds.isEmpty()) {
      super.drawClipped(canvas);
    } else {
      // save/restore limits clipOutRect to this draw and leaves the canvas clip as it was for
      // later drawing.
      canvas.save();
      canvas.clipOutRect(state.bounds);
      super.drawClipped(canvas);
      canvas.restore();
    }
  }

  @Override
  public final Drawable mutate() {
    state = new RectDrawable(state);
    return this;
  }
}
