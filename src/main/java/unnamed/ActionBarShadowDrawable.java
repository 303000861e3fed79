/*
 * Draws an ActionBarContainer's background by handing off to drawables held in the container's
 * fields, so the container's current flags decide what appears. When field g is set, only drawable
 * f is drawn and supplies the outline. Otherwise d is drawn, then e on top of it when h is set,
 * and only d supplies the outline.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarContainer;

public final class ActionBarShadowDrawable extends Drawable {
    public final ActionBarContainer container;

    public ActionBarShadowDrawable(ActionBarContainer actionBarContainer) {
        this.container = actionBarContainer;
    }

    public final void draw(Canvas canvas) {
        ActionBarContainer actionBarContainer = this.container;
        Drawable drawable;
        if (actionBarContainer.g) {
            drawable = actionBarContainer.f;
            if (drawable != null) {
                drawable.draw(canvas);
                return;
            }
            return;
        }
        // Drawn first so that e, when present and h is set, paints over it; any null drawable is
        // simply skipped.
        drawable = actionBarContainer.d;
        if (drawable != null) {
            drawable.draw(canvas);
        }
        drawable = actionBarContainer.e;
        if (drawable != null && actionBarContainer.h) {
            drawable.draw(canvas);
        }
    }

    public final int getOpacity() {
        return 0;
    }

    /**
     * Follows the same choice as draw, except e never contributes; if the chosen drawable is null
     * the outline is left untouched.
     */
    public final void getOutline(Outline outline) {
        ActionBarContainer actionBarContainer = this.container;
        Drawable drawable;
        if (actionBarContainer.g) {
            drawable = actionBarContainer.f;
            if (drawable != null) {
                drawable.getOutline(outline);
                return;
            }
            return;
        }
        drawable = actionBarContainer.d;
        if (drawable != null) {
            drawable.getOutline(outline);
        }
    }

    public final void setAlpha(int i) {
    }

    public final void setColorFilter(ColorFilter colorFilter) {
    }
}
