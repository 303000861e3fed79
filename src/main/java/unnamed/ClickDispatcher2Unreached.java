// Kinds/members of ClickDispatcher2 that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed;

import jp.co.draralor.nrkj.R;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.elvovia.ad.internal.view.G;
import com.pubmatic.sdk.appopenad.ui.POBAppOpenAdViewContainer;
import com.pubmatic.sdk.common.ctaoverlay.POBCTAOverlayHandler;
import com.pubmatic.sdk.video.player.POBMuteButton;

import java.util.Locale;

import jp.co.draralor.nrkj.busloc.BuslocSearchActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.routesearch.TransGuideActivity;
import jp.co.draralor.nrkj.theme.ThemeWebViewActivity;
import jp.co.draralor.nrkj.timer.TimerSettingSwapActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagram2ResultActivity2;
import jp.co.draralor.nrkj.timetable.TrainDiagramChainResultActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationListActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationSettingActivity;
import jp.co.draralor.nrkj.user.UserInfoActivity;

/**
 * One listener class serves many views. The kind picks the branch, and target must be the type
 * that branch casts to, otherwise onClick throws ClassCastException.
 */
// Kinds 5, 8-12 and the default branch of ClickDispatcher2, moved here unchanged.
public final class ClickDispatcher2Unreached implements View.OnClickListener {
    public final byte kind;
    public final Object target;

    public ClickDispatcher2Unreached(byte b, Object obj) {
        this.kind = b;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 5:
                Holder holder = (Holder) this.target;
                // holder.activity and holder.context must both be TrainInformationListActivity
                // instances, or the casts fail.
                TrainInformationListActivity trainInformationListActivity = (TrainInformationListActivity) holder.activity;
                MetadataHelper.logEventWithLabel("UnifiedInfomation", "Setting");
                if (TransitUtils.checkValidStatus()) {
                    trainInformationListActivity.startActivity(new Intent(trainInformationListActivity, TrainInformationSettingActivity.class));
                    return;
                } else {
                    // Without a valid status, the landing page with code 25 opens instead of the
                    // settings screen.
                    TransitUtils.startLpActivity(25, (TrainInformationListActivity) holder.context);
                    return;
                }
            case 8:
                // Only pair.second is used, and it must be a Runnable.
                Pair pair = (Pair) this.target;
                int i8 = com.elvovia.ad.internal.view.c.b;
                ((Runnable) pair.second).run();
                return;
            // Kinds 9 to 12 hand the click to the target. Kinds 10 to 12 pass the clicked view
            // along.
            case 9:
                ((G) ((com.elvovia.ad.internal.view.c) this.target).a.b).a();
                return;
            case 10:
                POBAppOpenAdViewContainer.b((POBAppOpenAdViewContainer) this.target, view);
                return;
            case 11:
                POBCTAOverlayHandler.b((POBCTAOverlayHandler) this.target, view);
                return;
            case 12:
                POBMuteButton.b((POBMuteButton) this.target, view);
                return;
            default:
                com.elvovia.ad.internal.hub.ad_instance.e eVar = ((com.elvovia.ad.internal.layouter.f) this.target).j;
                // Any kind above 12 ends here. A Throwable from the first call is caught and
                // passed on converted, so it does not leave onClick.
                try {
                    eVar.a();
                    return;
                } catch (Throwable th) {
                    eVar.c(com.elvovia.ad.internal.logger.b.b(th));
                    return;
                }
        }
    }
}
