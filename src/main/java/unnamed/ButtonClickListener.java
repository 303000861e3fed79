package unnamed;

import android.view.View;

import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationDetailActivity;

/**
 * The buttons of the operation detail screen (TrainInformationDetailActivity). kind 0: the detour
 * panel's search button (shown with a valid status) searches the route again avoiding the stopped
 * section, as the detour screen does (MultiInformationClickListener); the result opens in
 * handleResult. kind 1: the panel's other button (shown without it) opens the detour plan page.
 * kind 2 and 3: the simple-mode keys, the blue one closing the screen as the blue key does and the
 * yellow one asking to quit the app. kind 4: the plan content block opens the operation
 * information plan page.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final TrainInformationDetailActivity activity;
    public final byte kind;

    public ButtonClickListener(TrainInformationDetailActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        TrainInformationDetailActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                String requestUrl = CommonUtils.appendFour(new StringBuilder(AppSettings.buildSearchUrl(true, true)), activity.url, "&c=10&p=0&ukai=on&tashainfo=1&kyushu=1&kintetsu=1&lcc=1&busbook=3&skyliner=1&jaldp=1&anadp=1&jal=1&ana=1&fda=1", "&srme=3", SettingActivity.getRegistrationParam());
                // handleResult takes the reply as a route search while this is set.
                activity.isRouteSearch = true;
                TicketTask task = new TicketTask(activity);
                activity.httpTask = task;
                task.execute(activity, requestUrl, 0);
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
                return;
        }
    }
}
