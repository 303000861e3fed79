/*
 * Handles a dialog being cancelled by switching on the kind byte and acting on the stored target,
 * cast to the type that kind expects. Actions include cancelling a Future with interruption,
 * stopping location lookups, finishing screens, halting speech on the route result screen and
 * starting RestartActivity. Kinds 1, 11 and any other unlisted value fall to the default, which
 * stops WMapWebviewActivity's location tracker and finishes that screen.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.com.jallevel.demo.svgmap.map.MapActivity;

import java.util.concurrent.Future;

import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.LocationInfoDialogActivity;
import jp.co.draralor.nrkj.common.RestartActivity;
import jp.co.draralor.nrkj.live.LiveComposeActivity;
import jp.co.draralor.nrkj.maas.MaaSQRActivity;
import jp.co.draralor.nrkj.memo.MemoRegActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationSettingActivity;
import jp.co.draralor.nrkj.wnavi.WMapWebviewActivity;

import org.json.JSONObject;

public final class CancelListener implements DialogInterface.OnCancelListener {

    /**
     * Chooses the branch in onCancel and so fixes what type target must have. A mismatch throws
     * ClassCastException only when the dialog is cancelled.
     */
    public final byte kind;

    public final Object target;

    public CancelListener(byte b2, Object obj) {
        this.kind = b2;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        byte b2 = this.kind;
        Object obj = this.target;
        switch (b2) {
            case 0:
                Future future = (Future) obj;
                boolean z = BaseTabActivity.isBusy;
                // Passing true allows a task that is already running to be interrupted, not just
                // kept from starting.
                future.cancel(true);
                return;
            case 2:
                ((LocationTracker) obj).stopLocating();
                return;
            case 3:
                LiveComposeActivity liveComposeActivity = (LiveComposeActivity) obj;
                String[] strArr = LiveComposeActivity.stationNames;
                liveComposeActivity.locator.stopLocating();
                return;
            case 4:
                LocationInfoDialogActivity locationInfoDialogActivity = (LocationInfoDialogActivity) obj;
                int i = LocationInfoDialogActivity.defaultCode;
                locationInfoDialogActivity.finish();
                return;
            case 5:
                MaaSQRActivity maaSQRActivity = (MaaSQRActivity) obj;
                JSONObject jSONObject = MaaSQRActivity.ticketData;
                maaSQRActivity.finish();
                return;
            case 6:
                MapActivity mapActivity = (MapActivity) obj;
                int i2 = MapActivity.screenWidth;
                mapActivity.mapLoader.stopLocating();
                return;
            case 7:
                ((MemoRegActivity) obj).finish();
                return;
            case 8:
                RouteSearchResultActivity routeSearchResultActivity = (RouteSearchResultActivity) obj;
                String str = RouteSearchResultActivity.cachedStartName;
                routeSearchResultActivity.finish();
                return;
            case 9:
                // Here the target is a PhoneResultListener, and the screen is reached through its
                // activity field.
                RouteSearchResultActivity routeSearchResultActivity2 = ((PhoneResultListener) obj).activity;
                String str2 = RouteSearchResultActivity.cachedStartName;
                // The reading flag is cleared even when speech is not running; a failure while
                // stopping speech is only logged.
                routeSearchResultActivity2.speaking = false;
                // Stop is called only while speech is running, so cancelling an idle screen makes
                // no engine call.
                if (routeSearchResultActivity2.textToSpeech.isSpeaking()) {
                    try {
                        routeSearchResultActivity2.textToSpeech.stop();
                        return;
                    } catch (Exception e2) {
                        AppHelper.logException(e2);
                        return;
                    }
                }
                return;
            case 10:
                // The context is taken from the Repository target.
                Context contextVar = ((Repository) obj).context;
                contextVar.startActivity(new Intent(contextVar, RestartActivity.class));
                return;
            case 12:
                TrainInformationSettingActivity trainInformationSettingActivity = (TrainInformationSettingActivity) obj;
                int i3 = TrainInformationSettingActivity.NO_VALUE;
                trainInformationSettingActivity.finish();
                return;
            default:
                WMapWebviewActivity wMapWebviewActivity = (WMapWebviewActivity) obj;
                int i4 = WMapWebviewActivity.ZERO_VALUE;
                // Location tracking is stopped before finishing so the tracker does not keep
                // running once the screen closes.
                wMapWebviewActivity.locationTracker.stopLocating();
                wMapWebviewActivity.finish();
                return;
        }
    }
}
