package unnamed;

import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationDetailActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationListActivity;

/**
 * The buttons of the service detail screen, by kind: 0 the detour search button (shown to paid
 * users when the line has a detour) searches the route again with detours on, as the detour row of
 * the search result's service list does; 1 the same panel's button for free users and 4 the
 * content block (shown only to free users) open the plan page (LP 19, the detour plan page the
 * service list's detour panel opens); in simple mode 2 goes back to the service list, clearing the
 * screens above it, and 3 closes this screen (as the blue key does).
 */
public final class TrainInfoDetailClickListener implements View.OnClickListener {
    public final TrainInformationDetailActivity activity;
    public final byte kind;

    public TrainInfoDetailClickListener(TrainInformationDetailActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        TrainInformationDetailActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                String searchOptions = SettingActivity.buildSearchParams(false, false, false, "", false, false, "", "");
                String searchUrl = CommonUtils.appendAll(new StringBuilder(AppSettings.buildSearchUrl(true, true)), activity.url, "&c=10&p=0&ukai=on&tashainfo=1&kyushu=1&kintetsu=1&lcc=1&busbook=3&skyliner=1&jaldp=1&anadp=1&jal=1&ana=1&fda=1", "&srme=3", searchOptions);
                // handleResult opens the route search result when isRouteSearch is set.
                activity.isRouteSearch = true;
                TicketTask task = new TicketTask(activity);
                activity.httpTask = task;
                task.execute(activity, searchUrl, 0);
                return;
            }
            case 1:
            case 4:
                TransitUtils.startLpActivity(19, activity);
                return;
            case 2: {
                Intent intent = new Intent(activity, TrainInformationListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                return;
            }
            default:
                activity.finish();
        }
    }
}
