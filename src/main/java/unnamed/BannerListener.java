/*
 * Forwards PubMatic banner callbacks to one cAdLayout. On a load, success or failure, it first
 * tells the layout's optional event handler that loading has finished, then calls the layout's
 * loaded or failed hook. On success it also sizes the banner view to the creative. The open,
 * close, click and leave callbacks take no action.
 */
package unnamed;

import android.content.res.Resources;

import com.pubmatic.sdk.common.POBAdSize;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;

import java.util.Objects;

import jp.elvilio.adlib.cAdLayout;

public final class BannerListener extends POBBannerView.POBBannerViewListener {

    public final cAdLayout adLayout;

    public BannerListener(cAdLayout layout) {
        this.adLayout = layout;
    }

    @Override
    public final void onAdReceived(POBBannerView pobBannerView) {
        String tag = cAdLayout.TAG;
        cAdLayout layout = adLayout;
        // The handler may be null, so it is notified only when present, and always before the
        // layout's own hook runs.
        AdEventHandler handler = layout.eventHandler;
        if (handler != null) {
            handler.notifyLoadFinished();
        }
        // The creative size is in density-independent units and is scaled to pixels. For example,
        // 320x50 at density 2.0 becomes 640x100. This step assumes the view already has layout
        // params and is skipped when no size is reported.
        POBAdSize creativeSize = pobBannerView.getCreativeSize();
        if (creativeSize != null){
            int adWidth = creativeSize.getAdWidth();
            int adHeight = creativeSize.getAdHeight();
            float density = Resources.getSystem().getDisplayMetrics().density;
            pobBannerView.getLayoutParams().width = Math.round(adWidth * density);
            pobBannerView.getLayoutParams().height = Math.round(adHeight * density);
        }
        layout.onBannerLoaded();
    }

    @Override
    public final void onAdFailed(POBBannerView pobBannerView, POBError pobError) {
        String tag = cAdLayout.TAG;
        Objects.toString(pobError);
        cAdLayout layout = adLayout;
        // The failure path notifies the handler in the same way as the success path, so anything
        // waiting for the load ends in both cases.
        AdEventHandler handler = layout.eventHandler;
        if (handler != null) {
            handler.notifyLoadFinished();
        }
        layout.onBannerFailed();
    }

    @Override
    public final void onAppLeaving(POBBannerView pobBannerView) {
        String tag = cAdLayout.TAG;
    }

    @Override
    public final void onAdOpened(POBBannerView pobBannerView) {
        String tag = cAdLayout.TAG;
    }

    @Override
    public final void onAdClosed(POBBannerView pobBannerView) {
        String tag = cAdLayout.TAG;
    }

    @Override
    public final void onAdClicked(POBBannerView pobBannerView) {
        String tag = cAdLayout.TAG;
    }
}
