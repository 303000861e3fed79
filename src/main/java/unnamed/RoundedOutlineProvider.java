/*
 * Supplies rounded-rectangle outlines sized from the ImageFilterView given at construction, not
 * from getOutline's view argument; mode picks how the corner radius is found.
 */
package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.utils.widget.ImageFilterView;

public final class RoundedOutlineProvider extends ViewOutlineProvider {
    public final ImageFilterView view;
    public final byte mode;

    public RoundedOutlineProvider(ImageFilterView view, byte mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void getOutline(View view2, Outline outline) {
        switch (mode) {
            case 0: {
                int w = view.getWidth();
                int h = view.getHeight();
                // Mode 0 scales the shorter side: width 200, height 100 and mRoundPercent 0.5 give
                // radius 100 * 0.5 / 2 = 25.
                outline.setRoundRect(0, 0, w, h, w < h ? (w * view.mRoundPercent) / 2.0f : (h * view.mRoundPercent) / 2.0f);
                break;
            }
            // Every other mode uses mRound as a fixed radius.
            default: {
                int w1 = view.getWidth();
                int h1 = view.getHeight();
                outline.setRoundRect(0, 0, w1, h1, (float) view.mRound);
            }
        }
    }
}
