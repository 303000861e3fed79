package unnamed;

import android.view.View;

import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationDetailActivity;

/**
 * The buttons of the service detail screen, by kind: 0 the detour search button (shown to paid
 * users when the line has a detour) searches the route again with detours on, as the detour row of
 * the search result's service list does; 1 the same panel's button for free users opens the detour
 * plan page (LP 19, as the service list's detour panel does); in simple mode 2 closes the screen
 * (as the blue key does) and 3 asks to quit the app (BaseTabActivity.showExitDialog, as the yellow
 * key does), the same pair LiveDetailActivity's keys have; 4 the content block (shown only to free
 * users) opens the service information plan page (LP 25, the page the service list opens for its
 * settings without a plan; a guess).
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
                TransitUtils.startLpActivity(19, activity);
                return;
            case 2:
                activity.finish();
                return;
            case 3:
                activity.showExitDialog();
                return;
            default:
                TransitUtils.startLpActivity(25, activity);
        }
    }
}
