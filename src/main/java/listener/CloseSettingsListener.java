package listener;

import android.content.DialogInterface;

import jp.co.draralor.nrkj.wnavi.WNaviMapActivity;

/**
 * Negative button of the walking map's location-settings dialog: without location the map has no
 * start, so the screen stops its location updates and closes.
 */
public final class CloseSettingsListener implements DialogInterface.OnClickListener {
    private final WNaviMapActivity activity;

    public CloseSettingsListener(WNaviMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WNaviMapActivity.finishWithLocationStop(activity);
    }
}
