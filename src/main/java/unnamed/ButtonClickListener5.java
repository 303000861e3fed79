package unnamed;

import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.live.LiveFilterActivity;
import jp.co.draralor.nrkj.live.LiveListActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;

/**
 * The live list screen's buttons, by kind: 0 the compose bar (post a report), 1 the filter
 * button; on TV the four colour buttons as the screen's colour keys do: 2 refresh (red), 3 filter
 * (green), 4 post a report (yellow; the key handler has no yellow case, so this one is a guess),
 * 5 route search (blue).
 */
public final class ButtonClickListener5 implements View.OnClickListener {
    public final LiveListActivity activity;
    public final byte kind;

    public ButtonClickListener5(LiveListActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        LiveListActivity activity = this.activity;
        switch (this.kind) {
            case 0:
            case 4:
                activity.openCompose();
                return;
            case 1:
            case 3:
                activity.filterLauncher.launch(new Intent(activity, LiveFilterActivity.class));
                return;
            case 2:
                activity.fetchLiveData();
                return;
            default:
                StorageUtil.launchActivity(activity, RouteSearchActivity.class, true);
        }
    }
}
