/*
 * Builds a view's outline from a drawable, and only once the image view's i field is set. The
 * BaseStatefulDrawable is created once and kept in h. On each call it is sized to b rounded to
 * whole pixels, e.g. (0.4, 0.5, 10.5, 20.6) becomes (0, 1, 11, 21).
 */
package unnamed;

import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

public final class ShapeOutlineProvider extends ViewOutlineProvider {
    public final Rect bounds = new Rect();
    public final ShapeableImageView imageView;

    public ShapeOutlineProvider(ShapeableImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // While i is null the outline is left unchanged.
        if (this.imageView.i != null) {
            if (this.imageView.h == null) {
                this.imageView.h = new BaseStatefulDrawable(this.imageView.i);
            }
            RectF destination = this.imageView.b;
            destination.round(this.bounds);
            this.imageView.h.setBounds(this.bounds);
            this.imageView.h.getOutline(outline);
        }
    }
}
