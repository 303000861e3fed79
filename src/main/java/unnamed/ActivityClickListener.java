/*
 * Routes a click to one of three screen actions chosen by the byte given at construction, and
 * reads its three loosely typed arguments with casts that must match that action. Action 0 opens a
 * commutation search menu item either inside the app or in an external viewer. Action 1 stores a
 * switch state and a date-time from two pickers as settings and closes the screen. Every other
 * value drives the host dialog, which opens a web page, a theme screen or a landing page and then
 * closes. A host activity or argument of the wrong type throws ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Switch;
import android.widget.TimePicker;

import java.util.Locale;

import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.commutationsearch.CommutationSearchActivity;
import jp.co.draralor.nrkj.config.DgdateActivity;
import jp.co.draralor.nrkj.maas.MaaSTicketActivity;
import jp.co.draralor.nrkj.routesearch.SanrioDialogActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.CouponBanarWebViewActivity;
import jp.co.draralor.nrkj.theme.ThemeApiActivity;
import jp.co.draralor.nrkj.theme.ThemeApiCollaboActivity;
import jp.co.draralor.nrkj.theme.ThemeWebViewActivity;

import org.json.JSONObject;

public final class ActivityClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick. Only 0 and 1 are handled explicitly, so any other value, not
     * just 2, falls through to the dialog branch.
     */
    public final byte actionType;
    public final Activity activity;
    /**
     * The argument types depend on the action: action string, URL and JSON item for 0; switch,
     * date picker and time picker for 1; site URL, web URL and category strings otherwise.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    public ActivityClickListener(Activity activity, Object firstArg, Object secondArg, Object thirdArg, byte actionType) {
        this.actionType = actionType;
        this.activity = activity;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public final void onClick(View view) {
        int index;
        switch (this.actionType) {
            case 0:
                CommutationSearchActivity commutationSearchActivity = (CommutationSearchActivity) this.activity;
                String action = (String) this.firstArg;
                String url = (String) this.secondArg;
                JSONObject item = (JSONObject) this.thirdArg;
                int defaultMode = CommutationSearchActivity.DEFAULT_MODE_INDEX;
                // A null action throws NullPointerException in this string switch. Actions other
                // than the two listed cases do nothing.
                switch (action) {
                    case "app_web":
                        // URLs that TicketFileManager.isTicketHost accepts open in
                        // MaaSTicketActivity, and all others open in WebViewActivity. Both get the
                        // same title and URL extras.
                        Intent intent = new Intent(commutationSearchActivity, TicketFileManager.isTicketHost(url) ? MaaSTicketActivity.class : WebViewActivity.class);
                        // optString does not throw when the item has no name entry.
                        intent.putExtra("WEBVIEW_TITLE", item.optString("name"));
                        intent.putExtra("WEBVIEW_TARGETURL", url);
                        commutationSearchActivity.startActivity(intent);
                        break;
                    case "export":
                        // Hands the URL to whatever app handles ACTION_VIEW, so it opens outside
                        // this app instead of in an in-app view.
                        commutationSearchActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        break;
                }
                break;
            case 1:
                DgdateActivity activity = (DgdateActivity) this.activity;
                Switch btn1 = (Switch) this.firstArg;
                DatePicker dateChangePicker1 = (DatePicker) this.secondArg;
                TimePicker dateChangeTimePicker1 = (TimePicker) this.thirdArg;
                // The switch state is saved every time the screen is confirmed, whether it is on
                // or off, and the date is saved with it.
                AppSettings.saveBoolean("DGDATE_USE", btn1.isChecked());
                // DatePicker months are zero-based, hence the +1. The year is unpadded, and month,
                // day, hour and minute are padded to two digits, so a four-digit year gives a
                // 12-digit string that sorts in time order.
                AppSettings.saveString("DGDATE_DT", String.format(Locale.getDefault(), "%d%02d%02d%02d%02d", new Object[]{dateChangePicker1.getYear(), Integer.valueOf(dateChangePicker1.getMonth() + 1), dateChangePicker1.getDayOfMonth(), dateChangeTimePicker1.getCurrentHour(), dateChangeTimePicker1.getCurrentMinute()}));
                // finish runs only after both saves, so the screen closes once the settings are
                // written.
                activity.finish();
                break;
            default:
                // Every path below ends by finishing the host dialog after starting the chosen
                // screen.
                SanrioDialogActivity hostDialogActivity = (SanrioDialogActivity) this.activity;
                String siteUrl = (String) this.firstArg;
                String webUrl = (String) this.secondArg;
                String category = (String) this.thirdArg;
                int defaultTheme = SanrioDialogActivity.DEFAULT_THEME;
                // A non-empty site URL wins over the web URL, and either URL wins over the theme
                // checks. TextUtils.isEmpty treats null as empty.
                if (!TextUtils.isEmpty(siteUrl)) {
                    Intent siteIntent = new Intent(hostDialogActivity, CouponBanarWebViewActivity.class);
                    siteIntent.putExtra("SITE_URL", siteUrl);
                    hostDialogActivity.startActivity(siteIntent);
                } else if (!TextUtils.isEmpty(webUrl)) {
                    Intent webIntent = new Intent(hostDialogActivity, ThemeWebViewActivity.class);
                    webIntent.putExtra("WEBVIEW_TARGETURL", webUrl);
                    hostDialogActivity.startActivity(webIntent);
                } else if (TransitUtils.checkValidStatus() || hostDialogActivity.sanrioFree) {
                    // Within the theme path, originalTheme is checked first, then a positive
                    // themeId (sent as a decimal string). Only after both does the category-based
                    // collabo screen open.
                    if (hostDialogActivity.originalTheme) {
                        Intent customIntent = new Intent(hostDialogActivity, ThemeApiActivity.class);
                        customIntent.putExtra("FROM_CUSTOM", true);
                        hostDialogActivity.startActivity(customIntent);
                    } else if (hostDialogActivity.themeId > 0) {
                        Intent themeIntent = new Intent(hostDialogActivity, ThemeApiActivity.class);
                        themeIntent.putExtra("DRESSUPID", Integer.toString(hostDialogActivity.themeId));
                        hostDialogActivity.startActivity(themeIntent);
                    } else {
                        Intent collaboIntent = new Intent(hostDialogActivity, ThemeApiCollaboActivity.class);
                        collaboIntent.putExtra("CONNECT_CATEGORY", category);
                        hostDialogActivity.startActivity(collaboIntent);
                    }
                } else {
                    // The landing page is started from the host's activity2 field, not from the
                    // host itself.
                    SanrioDialogActivity context = hostDialogActivity.activity2;
                    // This is a two-step mapping. The category string first becomes a position
                    // from 0 to 6, or -1 if it is unlisted; a null category throws
                    // NullPointerException here. The position then becomes the number passed to
                    // startLpActivity.
                    switch (category) {
                        case "advtime":
                            index = 0;
                            break;
                        case "rascal":
                            index = 1;
                            break;
                        case "ppgirls":
                            index = 2;
                            break;
                        case "miku":
                            index = 3;
                            break;
                        case "sb69":
                            index = 4;
                            break;
                        case "monst":
                            index = 5;
                            break;
                        case "doraemon":
                            index = 6;
                            break;
                        default:
                            index = -1;
                            break;
                    }
                    // Positions 0 and 2 both give 54, and position 1 gives 55. An unlisted
                    // category goes to -1 and then to 47, so an unknown category still opens a
                    // landing page.
                    switch (index) {
                        case 0:
                        case 2:
                            index = 54;
                            break;
                        case 3:
                            index = 57;
                            break;
                        case 1:
                            index = 55;
                            break;
                        case 4:
                            index = 52;
                            break;
                        case 5:
                            index = 50;
                            break;
                        case 6:
                            index = 59;
                            break;
                        default:
                            index = 47;
                            break;
                    }
                    TransitUtils.startLpActivity(index, context);
                }
                hostDialogActivity.finish();
                break;
        }
    }
}
