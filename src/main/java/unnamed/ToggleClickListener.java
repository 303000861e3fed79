package unnamed;

import android.view.View;

import jp.co.draralor.nrkj.timer.TimerViewActivity;

/**
 * The departure timer's swap button: rebuilds the station list of the same favorite route in the
 * given direction.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final TimerViewActivity activity;
    public final int favoriteId;
    public final boolean reverse;

    public ToggleClickListener(TimerViewActivity activity, int favoriteId, boolean reverse) {
        this.activity = activity;
        this.favoriteId = favoriteId;
        this.reverse = reverse;
    }

    @Override
    public final void onClick(View view) {
        activity.refreshName(favoriteId, reverse);
    }
}
