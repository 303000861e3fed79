package unnamed;

import android.view.View;

import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationRailwayDetailActivity;

/**
 * The two search buttons of the railway service detail screen, shown when a line has a detour and
 * the screen was opened from a search result: kind 0 (paid users) searches the route again with
 * detours on, and routeSearchReady makes handleResult open the result; kind 1 (free users) opens
 * the detour plan page (LP 19), as the service detail screen does.
 */
public final class RailwayDetailClickListener implements View.OnClickListener {
    public final TrainInformationRailwayDetailActivity activity;
    public final byte kind;

    public RailwayDetailClickListener(TrainInformationRailwayDetailActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        TrainInformationRailwayDetailActivity activity = this.activity;
        if (this.kind == 0) {
            String searchOptions = SettingActivity.buildSearchParams(false, false, false, "", false, false, "", "");
            String searchUrl = CommonUtils.appendAll(new StringBuilder(AppSettings.buildSearchUrl(true, true)), activity.url, "&c=10&p=0&ukai=on&tashainfo=1&kyushu=1&kintetsu=1&lcc=1&busbook=3&skyliner=1&jaldp=1&anadp=1&jal=1&ana=1&fda=1", "&srme=3", searchOptions);
            activity.routeSearchReady = true;
            TicketTask task = new TicketTask(activity);
            activity.httpTask = task;
            task.execute(activity, searchUrl, 0);
            return;
        }
        TransitUtils.startLpActivity(19, activity);
    }
}
