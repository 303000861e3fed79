package unnamed;

import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.live.LiveFilterActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.unifiedinformation.UnifiedInformationListActivity;

/**
 * The unified information screen's buttons, by kind. 0 to 3 are the four colour buttons on
 * tablets (set up by LiveFilterFragment), doing what the screen's colour keys do, in the order
 * of the live list screen's buttons (ButtonClickListener5): 0 reload (red), 1 the live filter
 * (green, live mode only), 2 post a report (yellow; the key handler has no yellow case, so this
 * follows the live list screen), 3 route search (blue). 4 and 6 pick live mode, 5 and 7 traffic
 * mode (the radio buttons as onCreate and onConfigurationChanged set them up): the mode is stored
 * as onNewIntent stores it, the toolbar follows and the mode's data is loaded.
 */
public final class ActivityClickListener2 implements View.OnClickListener {
    public final UnifiedInformationListActivity activity;
    public final byte kind;

    public ActivityClickListener2(UnifiedInformationListActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        UnifiedInformationListActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                activity.reloadCurrentMode();
                return;
            case 1:
                if (UnifiedInformationListActivity.nowMode == 1) {
                    activity.startActivity(new Intent(activity, LiveFilterActivity.class));
                }
                return;
            case 2:
                activity.startLiveCompose();
                return;
            case 3:
                StorageUtil.launchActivity(activity, RouteSearchActivity.class, true);
                return;
            case 4:
            case 6:
                UnifiedInformationListActivity.nowMode = 1;
                AppSettings.saveInt(1, "PrefNowMode");
                activity.setupToolbar();
                activity.reloadCurrentMode();
                return;
            default:
                UnifiedInformationListActivity.nowMode = 2;
                AppSettings.saveInt(2, "PrefNowMode");
                activity.setupToolbar();
                activity.reloadCurrentMode();
                return;
        }
    }
}
