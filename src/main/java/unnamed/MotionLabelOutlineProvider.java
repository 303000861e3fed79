/*
 * Gives a MotionLabel a rounded-rectangle outline sized to the label itself, with the corner
 * radius chosen by the mode byte.
 */
package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.utils.widget.MotionLabel;

public final class MotionLabelOutlineProvider extends ViewOutlineProvider {
    public final byte shapeMode;
    public final MotionLabel label;

    public MotionLabelOutlineProvider(MotionLabel label, byte shapeMode) {
        this.shapeMode = shapeMode;
        this.label = label;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        switch (this.shapeMode) {
            case 0:
                int width = this.label.getWidth();
                int height = this.label.getHeight();
                // Example: a 200x100 label with mRoundPercent 1 gets radius 100 * 1 / 2 = 50,
                // making the short ends fully round.
                float min = ((float) Math.min(width, height)) * this.label.mRoundPercent / 2.0f;
                outline.setRoundRect(0, 0, width, height, min);
                return;
            default:
                // Other modes use the fixed radius mRound whatever the label's size.
                outline.setRoundRect(0, 0, this.label.getWidth(), this.label.getHeight(), this.label.mRound);
                return;
        }
    }
}
