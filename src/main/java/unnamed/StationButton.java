package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A row of the map screen's area list. MapTouchListener kind 0 clicks it from its touch events,
 * so it takes clicks through performClick.
 */
public final class StationButton extends Button {

    public StationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean performClick() {
        return super.performClick();
    }
}
