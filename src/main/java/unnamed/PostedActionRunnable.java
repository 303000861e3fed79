/*
 * Runs one of several unrelated actions chosen by the kind byte, each casting target to the one
 * type that kind expects. Kinds 2 to 5 show the same alert dialog with different listener pairs,
 * kind 13 steps a banner index on a timer, kinds 26 and 27 stop a HandlerThread or an
 * ExecutorService with a bounded wait, and any kind without a case rebuilds a timetable list.
 * Pairing a kind with a target of another type makes run throw ClassCastException.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import jp.co.lorrara.networkreachability.R;
import jp.co.draralor.nrkj.billing.PlayBillingActivity;
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;
import jp.co.draralor.nrkj.timer.TimerViewActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagram2ResultActivity2;

public final class PostedActionRunnable implements Runnable {
    /**
     * Picks the branch in run; kinds with no case, such as 6 or 12, fall to the default timetable
     * rebuild.
     */
    public final byte kind;
    public final Object target;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                PlayBillingActivity playBillingActivity = (PlayBillingActivity) this.target;
                String str = PlayBillingActivity.pageValue;
                BaseAdapter baseAdapter = playBillingActivity.ticketAdapter;
                // With no adapter yet there is nothing to refresh, so the action does nothing.
                if (baseAdapter != null) {
                    baseAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 1:
                PlayBillingWebviewActivity playBillingWebviewActivity = (PlayBillingWebviewActivity) this.target;
                String str2 = PlayBillingWebviewActivity.pageValue;
                // No dialog is built once the activity is finishing, because it would attach to a
                // window that is going away.
                if (playBillingWebviewActivity.isFinishing()) {
                    return;
                }
                // The message joins two string resources; the positive button gets a
                // BillingButtonListener of kind 5 on the activity and the negative an
                // AppDialogClickListener of kind 7.
                new AlertDialog.Builder(playBillingWebviewActivity.self).setIcon(jp.co.draralor.nrkj.R.drawable.image_080238).setTitle(ImageLoader.getDialogTitle()).setMessage(AppSettings.getStringRes(jp.co.draralor.nrkj.R.string.text_13044e) + AppSettings.getStringRes(jp.co.draralor.nrkj.R.string.text_130f18)).setPositiveButton(jp.co.draralor.nrkj.R.string.text_130f17, new BillingButtonListener(playBillingWebviewActivity, (byte) 5)).setNegativeButton(jp.co.draralor.nrkj.R.string.text_1302a9, new AppDialogClickListener((byte) 7)).create().show();
                return;
            case 2:
                CgiResponseHandler cgiResponseHandler = (CgiResponseHandler) this.target;
                // The stored alert text (SessionState.alertText) is shown when it is non-empty. Otherwise a fixed
                // fallback string is used.
                new AlertDialog.Builder(cgiResponseHandler.activity).setTitle(cgiResponseHandler.activity.getString(R.string.app_name)).setMessage(!TextUtils.isEmpty(SessionState.getAlertTextOrNull()) ? SessionState.getAlertTextOrNull() : cgiResponseHandler.activity.getString(jp.co.draralor.nrkj.R.string.text_130445)).setPositiveButton(jp.co.draralor.nrkj.R.string.text_130a02, new AppDialogClickListener((byte) 8)).setOnDismissListener(new DialogDismissHandler((byte) 3, cgiResponseHandler)).show();
                // Cleared only after show, since the message was read from it above; the next
                // alert then falls back to the fixed string unless new text is stored.
                SessionState.alertText = null;
                return;
            case 3:
                CgiResponseHandler cgiResponseHandler2 = (CgiResponseHandler) this.target;
                // Same dialog as kind 2 with click listener kind 9 and dismiss handler kind 4;
                // kinds 4 and 5 continue with the pairs 10 and 5, then 11 and 6.
                new AlertDialog.Builder(cgiResponseHandler2.activity).setTitle(cgiResponseHandler2.activity.getString(R.string.app_name)).setMessage(!TextUtils.isEmpty(SessionState.getAlertTextOrNull()) ? SessionState.getAlertTextOrNull() : cgiResponseHandler2.activity.getString(jp.co.draralor.nrkj.R.string.text_130445)).setPositiveButton(jp.co.draralor.nrkj.R.string.text_130a02, new AppDialogClickListener((byte) 9)).setOnDismissListener(new DialogDismissHandler((byte) 4, cgiResponseHandler2)).show();
                SessionState.alertText = null;
                return;
            case 4:
                CgiResponseHandler cgiResponseHandler3 = (CgiResponseHandler) this.target;
                new AlertDialog.Builder(cgiResponseHandler3.activity).setTitle(cgiResponseHandler3.activity.getString(R.string.app_name)).setMessage(!TextUtils.isEmpty(SessionState.getAlertTextOrNull()) ? SessionState.getAlertTextOrNull() : cgiResponseHandler3.activity.getString(jp.co.draralor.nrkj.R.string.text_130445)).setPositiveButton(jp.co.draralor.nrkj.R.string.text_130a02, new AppDialogClickListener((byte) 10)).setOnDismissListener(new DialogDismissHandler((byte) 5, cgiResponseHandler3)).show();
                SessionState.alertText = null;
                return;
            case 5:
                CgiResponseHandler cgiResponseHandler4 = (CgiResponseHandler) this.target;
                new AlertDialog.Builder(cgiResponseHandler4.activity).setTitle(cgiResponseHandler4.activity.getString(R.string.app_name)).setMessage(!TextUtils.isEmpty(SessionState.getAlertTextOrNull()) ? SessionState.getAlertTextOrNull() : cgiResponseHandler4.activity.getString(jp.co.draralor.nrkj.R.string.text_130445)).setPositiveButton(jp.co.draralor.nrkj.R.string.text_130a02, new AppDialogClickListener((byte) 11)).setOnDismissListener(new DialogDismissHandler((byte) 6, cgiResponseHandler4)).show();
                SessionState.alertText = null;
                return;
            case 11:
                RouteSearchActivity routeSearchActivity = (RouteSearchActivity) this.target;
                MultiRoleHolder obj = RouteSearchActivity.restartPlayer;
                try {
                    // getAdvertisingIdInfo throws IllegalStateException on the main thread, so
                    // kind 11 must be run off it.
                    AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(routeSearchActivity.getApplicationContext());
                    // Stores the ID and the limit-tracking flag, then logs that flag as the text
                    // true or false.
                    AppSettings.saveString("PF_ADID", advertisingIdInfo.getId());
                    AppSettings.saveBoolean("PF_ADIDOPTOUT", advertisingIdInfo.isLimitAdTrackingEnabled());
                    MetadataHelper.logEventWithLabel("isLimitAdTrackingEnabled", advertisingIdInfo.isLimitAdTrackingEnabled() ? "true" : "false");
                    return;
                } catch (Exception e) {
                    AppHelper.logException(e);
                    return;
                }
            case 13:
                // Steps the banner position up to the last index. With bannerCount 3, positions
                // go 0 to 1 to 2, and the next tick cancels the timer. A negative position or a
                // zero count cancels at once.
                RouteSearchActivity routeSearchActivity2 = (RouteSearchActivity) ((TimerNotifyTask) this.target).activity;
                int i = routeSearchActivity2.adPosition;
                if (i >= 0 && routeSearchActivity2.bannerCount > 0 && i < routeSearchActivity2.bannerCount - 1) {
                    int i2 = i + 1;
                    routeSearchActivity2.adPosition = i2;
                    routeSearchActivity2.updateBanner(i2);
                    return;
                }
                // Reached when the position cannot advance; the timer is cancelled and its field
                // nulled, so this branch does nothing if it runs again.
                Timer timer = routeSearchActivity2.autoUpdateTimer;
                if (timer != null) {
                    timer.cancel();
                    routeSearchActivity2.autoUpdateTimer = null;
                    return;
                }
                return;
            // Only moves input focus to the target EditText.
            case 15:
                ((EditText) this.target).requestFocus();
                return;
            case 26:
                HandlerThread handlerThread = (HandlerThread) this.target;
                // quit stops the thread's looper, and join then waits at most 1000 ms; a thread
                // still running after that is left as it is.
                handlerThread.quit();
                try {
                    handlerThread.join(1000L);
                } catch (InterruptedException e) {
                    // The interrupt is rethrown unchecked through sneakyThrow, so run can pass on
                    // a checked exception that Runnable does not declare.
                    throw sneakyThrow(e);
                }
                return;
            case 27:
                ExecutorService executorService = (ExecutorService) this.target;
                // shutdownNow interrupts running tasks and discards queued ones; the wait is
                // capped at one second and its boolean result is not checked.
                executorService.shutdownNow();
                try {
                    executorService.awaitTermination(1L, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw sneakyThrow(e);
                }
                return;
            case 28:
                TimerViewActivity timerViewActivity = (TimerViewActivity) this.target;
                HashMap hashMap = TimerViewActivity.weatherIndexes;
                // Delegates to the activity's updateCountdown.
                timerViewActivity.updateCountdown();
                return;
            default:
                TrainDiagram2ResultActivity2 trainDiagram2ResultActivity2 = (TrainDiagram2ResultActivity2) this.target;
                int i4 = TrainDiagram2ResultActivity2.DEFAULT_STATE;
                // buildRows runs before TrainTimetable.timetableRows is read into the adapter, so
                // the adapter takes whatever that call left there.
                TrainTimetable.buildRows(trainDiagram2ResultActivity2.selectedDiagram, trainDiagram2ResultActivity2.trainTypeChecked, trainDiagram2ResultActivity2.departFlag, trainDiagram2ResultActivity2.lastStationFlags);
                TimetableAdapter2 timetableAdapter2 = trainDiagram2ResultActivity2.dataHolder;
                // state and items are replaced together before notifyDataSetChanged, so the list
                // redraws with rows matching the selected diagram.
                timetableAdapter2.state = trainDiagram2ResultActivity2.selectedDiagram;
                timetableAdapter2.items = TrainTimetable.timetableRows;
                trainDiagram2ResultActivity2.dataHolder.notifyDataSetChanged();
                // dialogsSuppressed is cleared only after the adapter has been notified of the new
                // rows.
                trainDiagram2ResultActivity2.dialogsSuppressed = false;
                return;
        }
    }

    /**
     * Stores the pair without checking it; a mismatch only shows as a ClassCastException when run
     * executes.
     */
    public PostedActionRunnable(byte b, Object obj) {
        this.kind = b;
        this.target = obj;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at run time and the original exception propagates;
        // the RuntimeException return type lets callers write throw sneakyThrow(e) for flow
        // analysis.
        throw (T) thrown;
    }
}
