/*
 * Gives a MotionButton a rounded-rectangle outline sized to the held button rather than to the
 * view passed in. Kind 0 scales the radius by mRoundPercent, and other kinds use mRound directly.
 */
package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.utils.widget.MotionButton;

public final class MotionButtonOutlineProvider extends ViewOutlineProvider {
    public final MotionButton button;
    public final byte kind;

    public MotionButtonOutlineProvider(MotionButton button, byte kind) {
        this.kind = kind;
        this.button = button;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        switch (this.kind) {
            case 0: {
                int width = button.getWidth();
                int height = button.getHeight();
                // The radius is half the shorter side times mRoundPercent: a 200 by 100 button at
                // 1.0 gets a radius of 50, which makes a pill shape.
                outline.setRoundRect(
                    0,
                    0,
                    width,
                    height,
                    (float)Math.min(width, height) * button.mRoundPercent / 2.0f
                );
                break;
            }
            default: {
                outline.setRoundRect(0, 0, button.getWidth(), button.getHeight(), this.button.mRound);
            }
        }
    }
}
