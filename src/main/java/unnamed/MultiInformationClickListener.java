/*
 * Handles taps on the multi-information screen: type 0 starts a ticket search request for the
 * activity's URL in the background, and every other type calls startLpActivity with code 19.
 */
package unnamed;

import android.view.View;

import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.MultiInformationActivity;

public final class MultiInformationClickListener implements View.OnClickListener {
    public final byte type;
    public final MultiInformationActivity activity;

    public MultiInformationClickListener(MultiInformationActivity activity, byte type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch(this.type) {
            case 0: {
                int noResult = MultiInformationActivity.NO_RESULT;
                int version = -1;
                try {
                    // The parsed value is always 61, which meets the 38 threshold below, so
                    // srmeParam is always "&srme=3"; the catch would leave -1 and an empty
                    // parameter.
                    version = Integer.parseInt("61");
                }
                catch(Exception e) {
                }
                String srmeParam = 38 <= version ? "&srme=3" : "";
                Object[] params = new Object[3];
                String settingParam = SettingActivity.getRegistrationParam();
                String requestUrl = CommonUtils.appendFour(new StringBuilder(AppSettings.buildSearchUrl(true, true)), this.activity.url, "&c=10&p=0&ukai=on&tashainfo=1&kyushu=1&kintetsu=1&lcc=1&busbook=3&skyliner=1&jaldp=1&anadp=1&jal=1&ana=1&fda=1", srmeParam, settingParam);
                // The activity is flagged for route search and keeps the task in httpTask before
                // execute starts it.
                this.activity.routeSearchMode = true;
                TicketTask task = new TicketTask(this.activity);
                this.activity.httpTask = task;
                // The task receives the context, the built URL and the integer 0 as its three
                // parameters.
                params[0] = this.activity.context;
                params[1] = requestUrl;
                params[2] = 0;
                task.execute(params);
                return;
            }
        }
        int noResult = MultiInformationActivity.NO_RESULT;
        TransitUtils.startLpActivity(19, this.activity.context);
    }
}
