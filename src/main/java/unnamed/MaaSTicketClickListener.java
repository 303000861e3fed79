/*
 * Click handler shared by several controls of MaaSTicketActivity; the byte given at construction
 * picks which action runs. Actions can start another activity, drive the activity's WebView (stop,
 * reload, back, forward), switch between the activity's two tabs, or request used-ticket data. Any
 * other code shows the shortcut dialog.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.nrkj.auth.FirebaseAuthActivity;
import jp.co.draralor.nrkj.maas.MaaSTicketActivity;
import jp.co.draralor.nrkj.maas.MaaSUsedTicketActivity;
import jp.co.draralor.nrkj.user.UserInfoActivity;

public final class MaaSTicketClickListener implements View.OnClickListener {
    public final byte action;
    public final MaaSTicketActivity activity;

    public MaaSTicketClickListener(MaaSTicketActivity maaSTicketActivity, byte action) {
        this.action = action;
        this.activity = maaSTicketActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                int flag = MaaSTicketActivity.NO_FLAG;
                MaaSTicketActivity maaSTicketActivity = this.activity;
                // Opens UserInfoActivity when the stored EID_EXPIRED flag is true (default false),
                // otherwise FirebaseAuthActivity.
                maaSTicketActivity.startActivity(new Intent(maaSTicketActivity, AppSettings.getBoolean2("EID_EXPIRED", false) ? UserInfoActivity.class : FirebaseAuthActivity.class));
                return;
            }
            case 1: {
                int flag = MaaSTicketActivity.NO_FLAG;
                // WebView actions do nothing while the activity has no WebView.
                WebView webView = this.activity.webView;
                if (webView != null) {
                    webView.stopLoading();
                    break;
                }
                break;
            }
            case 2: {
                int flag = MaaSTicketActivity.NO_FLAG;
                WebView webView2 = this.activity.webView;
                if (webView2 != null) {
                    webView2.reload();
                    break;
                }
                break;
            }
            case 3: {
                int flag = MaaSTicketActivity.NO_FLAG;
                MaaSTicketActivity maaSTicketActivity2 = this.activity;
                // Selects the right tab: the flag is cleared, then the tabs are restyled.
                maaSTicketActivity2.leftTabSelected = false;
                maaSTicketActivity2.updateTabStyle();
                break;
            }
            case 4: {
                int flag = MaaSTicketActivity.NO_FLAG;
                MaaSTicketActivity maaSTicketActivity3 = this.activity;
                // Tapping the left tab while it is already selected loads the ticket top page;
                // webView is not null-checked here, so it must exist. Otherwise the left tab
                // becomes selected.
                if (maaSTicketActivity3.leftTabSelected) {
                    maaSTicketActivity3.webView.loadUrl(TicketFileManager.getTicketTopUrl());
                    break;
                } else {
                    maaSTicketActivity3.leftTabSelected = true;
                    maaSTicketActivity3.updateTabStyle();
                    break;
                }
            }
            case 5: {
                int flag = MaaSTicketActivity.NO_FLAG;
                MaaSTicketActivity maaSTicketActivity4 = this.activity;
                // When statusCode plus retryCount equals the ticket list size, the used-ticket
                // screen opens directly; otherwise a TicketTask request is started.
                if (TicketFileManager.statusCode + TicketFileManager.retryCount == TicketFileManager.ticketList.size()) {
                    maaSTicketActivity4.startActivity(new Intent(maaSTicketActivity4, (Class<?>) MaaSUsedTicketActivity.class));
                } else {
                    Calendar calendar = Calendar.getInstance();
                    // Calendar field 2 is MONTH, so from_date is seven months before now. The year
                    // comes from YEAR (1), the day from DAY_OF_MONTH (5), and the month from
                    // CommonUtils.getCalendarFieldOffset.
                    calendar.add(2, -7);
                    maaSTicketActivity4.httpTask = new TicketTask(maaSTicketActivity4);
                    // Locale.ROOT keeps ASCII digits, and %02d pads, so a day of 5 is written 05;
                    // the new task replaces any earlier httpTask reference.
                    maaSTicketActivity4.httpTask.execute(maaSTicketActivity4.self, TicketFileManager.getApiUrl(2) + TicketFileManager.getEidParam() + "&from_date=" + String.format(Locale.ROOT, "%d-%02d-%02d", Integer.valueOf(calendar.get(1)), Integer.valueOf(CommonUtils.getCalendarFieldOffset(calendar, 2, 1)), Integer.valueOf(calendar.get(5))) + "&with_used=1", 138);
                    break;
                }
                break;
            }
            case 6: {
                int flag = MaaSTicketActivity.NO_FLAG;
                WebView webView3 = this.activity.webView;
                // Navigates only when the history allows it.
                if (webView3 != null && webView3.canGoBack()) {
                    this.activity.webView.goBack();
                    break;
                }
                break;
            }
            case 7: {
                int flag = MaaSTicketActivity.NO_FLAG;
                WebView webView4 = this.activity.webView;
                if (webView4 != null && webView4.canGoForward()) {
                    this.activity.webView.goForward();
                    break;
                }
                break;
            }
            default: {
                int flag = MaaSTicketActivity.NO_FLAG;
                // Codes outside 0 to 7 show the shortcut dialog with false.
                this.activity.showShortcutDialog(false);
                break;
            }
        }
    }
}
