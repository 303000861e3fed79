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
// Kinds 1, 7, 9 and 13 and the default (report) branch of DispatchTask, moved here unchanged.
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
            case 7:
                RecommendFetcher fetcher = (RecommendFetcher) this.first;
                JSONArray spots = (JSONArray) this.second;
                RouteResultViews views = (RouteResultViews) this.third;
                RouteData routeData = (RouteData) this.fourth;
                // at most four recommended spots are shown
                for (int i = 0; i < spots.length() && i < 4; i++) {
                    // Each views array needs at least min(spots.length(), 4) entries. With 6
                    // spots, indices 0 to 3 are filled and the rest are ignored.
                    JSONObject spot = spots.optJSONObject(i);
                    TextView[] nameViews = views.nameViews;
                    LinearLayout[] itemLayouts = views.itemLayouts;
                    nameViews[i].setText(spot.optString("name"));
                    views.categoryViews[i].setText(spot.optString("category"));
                    spot.optString("category");
                    String imageUrl = spot.optString("img");
                    ImageLoader.loadUrlInto(views.imageViews[i], imageUrl);
                    // 0 is View.VISIBLE.
                    itemLayouts[i].setVisibility(0);
                    itemLayouts[i].setOnClickListener(new ViewClickDispatcher(fetcher, spot, (byte) 14));
                }
                views.moreLayout.setOnClickListener(new ViewClickDispatcher(fetcher, routeData, (byte) 15));
                // 8 is View.GONE. The loading and empty views are hidden and the content shown
                // even when no spot was added.
                views.loadingView.setVisibility(8);
                views.contentLayout.setVisibility(0);
                views.emptyView.setVisibility(8);
                FirebaseApi.logEvent("RecommendSpot", "Show");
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
            default:
                com.elvovia.ad.internal.handler.b reportHandler = (com.elvovia.ad.internal.handler.b) this.first;
                AdReportDialogActivity activity = (AdReportDialogActivity) this.third;
                G dismissAction = (G) this.fourth;
                String url = (String) this.second;
                com.elvovia.ad.internal.ad.information_icon.e iconConfig = reportHandler.c;
                Objects.requireNonNull(iconConfig, "informationIconConfig cannot be null");
                String iconHtml = iconConfig.b.a;
                // The browser opens only for a non-null string matching Patterns.WEB_URL. Either
                // way, the rest still runs.
                if (url != null && Patterns.WEB_URL.matcher(url).matches()) {
                    Uri parse = Uri.parse(url);
                    new BrowserIntentBuilder().build().launch((Activity) activity, parse);
                }
                com.elvovia.ad.internal.view.e iconView = null;
                if (iconHtml != null) {
                    iconView = new com.elvovia.ad.internal.view.e(reportHandler.a);
                    iconView.setWebViewClient(new com.elvovia.ad.internal.view.d());
                    // Flag 0 is Base64.DEFAULT. With the "base64" encoding, characters such as '#'
                    // and '%' in the HTML need no percent-escaping.
                    iconView.loadData(Base64.encodeToString(iconHtml.getBytes(), 0), "text/html", "base64");
                    iconView.setHorizontalScrollBarEnabled(false);
                    iconView.setVerticalScrollBarEnabled(false);
                }
                // The iterator of a CopyOnWriteArrayList walks a snapshot, so changes to the list
                // during the loop do not throw.
                Iterator<com.elvovia.ad.internal.hub.ad_instance.d> adIterator = ((CopyOnWriteArrayList<com.elvovia.ad.internal.hub.ad_instance.d>) reportHandler.f.e).iterator();
                while (adIterator.hasNext()) {
                    com.elvovia.ad.f adInstance = (com.elvovia.ad.f) adIterator.next();
                    com.elvovia.ad.internal.view.l adView = adInstance.c;
                    if (adView != null) {
                        H.b(adView.b_3.a);
                        if (iconView != null) {
                            if (iconView.getParent() != null) {
                                iconView = new com.elvovia.ad.internal.view.e(reportHandler.a);
                                iconView.setWebViewClient(new com.elvovia.ad.internal.view.d());
                                iconView.loadData(Base64.encodeToString(iconHtml.getBytes(), 0), "text/html", "base64");
                                iconView.setHorizontalScrollBarEnabled(false);
                                iconView.setVerticalScrollBarEnabled(false);
                            }
                            adView.addView(iconView);
                        }
                    } else if (adInstance.w != null) {
                        // The position is read before the fullscreen reference is cleared, and the
                        // same value is posted with the ratio afterwards.
                        int current = adInstance.h.h();
                        adInstance.c(current);
                        com.elvovia.ad.internal.fullscreen.c fullscreen = adInstance.w;
                        // close the fullscreen view only once
                        if (!fullscreen.m_2.getAndSet(true)) {
                            fullscreen.g.removeAllViews();
                            fullscreen.k = null;
                            fullscreen.l = null;
                            fullscreen.a.finish();
                        }
                        // Cleared even when another caller already closed the fullscreen view.
                        adInstance.w = null;
                        com.elvovia.ad.internal.q dispatcher = adInstance.o;
                        double currentRatio = adInstance.u_2;
                        dispatcher.a.post(new TaggedRunnable(dispatcher, current, currentRatio, (byte) 7));
                    }
                }
                // Runs last, after every ad instance has been handled.
                dismissAction.a();
                return;
        }
    }
}
