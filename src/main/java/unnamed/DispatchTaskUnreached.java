// Kinds/members of DispatchTask that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed;

import android.app.Activity;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.Surface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.work.impl.WorkDatabase;

import com.amazon.aps.shared.util.APSNetworkManager;
import com.elvovia.ad.AdLoader;
import com.elvovia.ad.AdReportDialogActivity;
import com.elvovia.ad.FiveAdErrorCode;
import com.elvovia.ad.internal.view.G;
import com.elvovia.ad.internal.view.H;
import com.google.ads.mediation.line.LineMediationAdapter$collectSignals$1;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.PFXAdCallCookieManager;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio.HashMapEX;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.network.WebSDK.PFXAdCallRequestParamsUtil;
import jp.co.evvetro.ppsdk.core.PPSDKManager;

import kotlin.jvm.functions.Function2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs one of several unrelated jobs chosen by kind. The four argument fields are untyped, and
 * run() casts each one to the type its kind expects. A task built with mismatched arguments
 * therefore fails with ClassCastException only when it runs. Any kind outside 0 to 13 runs the
 * report branch at the end.
 */
// Kinds 1, 9 and 13 of DispatchTask, moved here unchanged.
public final class DispatchTaskUnreached implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final byte kind;

    /**
     * Kind 14 stores the url in second and the activity in third, the reverse of the parameter
     * order. The default branch of run() reads them in this layout.
     */
    public DispatchTaskUnreached(com.elvovia.ad.internal.handler.b reportHandler, AdReportDialogActivity activity, G dismissAction, String url) {
        this.kind = 14;
        this.first = reportHandler;
        this.third = activity;
        this.fourth = dismissAction;
        this.second = url;
    }

    /**
     * The caller must supply arguments whose types match what run() casts for that kind.
     */
    public DispatchTaskUnreached(Object first, Object second, Object third, Object fourth, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 1:
                AdLoader loader = (AdLoader) this.first;
                AdLoader.CollectSignalCallback signalCallback = (LineMediationAdapter$collectSignals$1) this.second;
                com.elvovia.ad.internal.l loadError = (com.elvovia.ad.internal.l) this.third;
                com.elvovia.ad.internal.context.g adContext = (com.elvovia.ad.internal.context.g) this.fourth;
                // The callback hears the error before the beacon is built, so it is informed even
                // if building or sending the beacon throws.
                signalCallback.onError(loadError.a.b);
                loader.j.f(new com.elvovia.ad.internal.beacon.c(null, adContext, loadError, new com.elvovia.ad.internal.soundstate.a(1, 1, 1, loader.d.a()), 0, null, null));
                return;
            case 9:
                PPSDKManager.a((PPSDKManager) this.first, (Activity) this.second, (Function2) this.third, (HashMap) this.fourth);
                return;
            case 13:
                com.elvovia.ad.internal.adselector.a selector = (com.elvovia.ad.internal.adselector.a) this.first;
                List candidates = (List) this.second;
                com.elvovia.ad.internal.context.i selectRequest = (com.elvovia.ad.internal.context.i) this.third;
                com.elvovia.ad.internal.context.s slotContext = selectRequest.b;
                com.elvovia.ad.internal.adselector.b selectorCallback = (com.elvovia.ad.internal.adselector.b) this.fourth;
                // An empty candidate list is logged and reported as NO_AD without calling the
                // checker.
                if (candidates.isEmpty()) {
                    com.elvovia.ad.internal.m errorCode = com.elvovia.ad.internal.m.ASSERTION_ERROR;
                    com.elvovia.ad.internal.context.g errorContext = slotContext.a;
                    com.elvovia.ad.internal.hub.global.b globalHub = selector.d;
                    String errorMessage = TextUtil.concat("DetailedErrorCode: AD_CHECK_ERROR_WIN_AD_LIST_EMPTY, information: null, exception: ",
                            Log.getStackTraceString(null), ", cause: null");
                    globalHub.e(new com.elvovia.ad.internal.logger.b(5, errorContext, null, errorMessage));
                    selectorCallback.b(FiveAdErrorCode.NO_AD);
                    return;
                } else {
                    // Only the first candidate is checked; the rest of the list is ignored here.
                    selector.a.a(((com.elvovia.ad.internal.ad_check.e) candidates.get(0)).a, null, slotContext, selectRequest.a, new TaggedDispatcher((byte) 24, Objects.requireNonNull(selectorCallback)), new AdCheckHandler(selector, selectRequest, selectorCallback));
                    return;
                }
        }
    }
}
