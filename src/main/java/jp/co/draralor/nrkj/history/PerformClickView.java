/*
 * An image view whose performClick still runs the superclass click handling, so any attached
 * listener fires, but returns true even when no listener is set.
 */
package jp.co.draralor.nrkj.history;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PerformClickView extends AppCompatImageView {

    public PerformClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Always reports the click as handled.
    @Override
    public final boolean performClick() {
        super.performClick();
        return true;
    }
}
