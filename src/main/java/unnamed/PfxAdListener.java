/*
 * Handles ad view callbacks for one ad layout. When the ad has rendered, the layout's contents are
 * replaced by its pfxView and the slot is shown; on an error, the slot is hidden. Clicks, show and
 * unload events are ignored.
 */
package unnamed;

import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk.PFXResponsiveAdView;
import jp.elvilio.adlib.cAdLayout;

public final class PfxAdListener implements PFXResponsiveAdView.PFXAdWebViewListener {
    public final cAdLayout adLayout;

    public PfxAdListener(cAdLayout adLayout) {
        this.adLayout = adLayout;
    }

    @Override
    public final void onPfxAdClicked() {
    }

    @Override
    public final void onPfxAdClickedWith(String value) {
    }

    @Override
    public final void onPfxAdRendered() {
        cAdLayout adLayout = this.adLayout;
        // Clearing first leaves pfxView as the layout's only child.
        adLayout.removeAllViews();
        adLayout.addView(adLayout.pfxView);
        adLayout.showSlot();
    }

    @Override
    public final void onPfxAdShow() {
    }

    @Override
    public final void onPfxAdUnloaded() {
    }

    @Override
    public final void onPfxError(int errorCode, String description) {
        this.adLayout.hideSlot();
    }

    @Override
    public final void onPfxPrMarkClicked() {
    }
}
