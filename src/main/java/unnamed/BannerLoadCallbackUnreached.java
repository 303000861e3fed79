package unnamed;

import com.elvovia.ad.AdLoader;
import com.elvovia.ad.FiveAdCustomLayout;
import com.elvovia.ad.FiveAdErrorCode;

import jp.elvilio.adlib.cAdLayout;

// Kinds/members of BannerLoadCallback that no file creates or calls; they need classes no file holds. Left out of the build.
// (The whole class: no file makes one. The FiveAd banner load callback of cAdLayout; the FiveAd SDK stub has no AdLoader.LoadBannerAdCallback or FiveAdCustomLayout internals.)
final class BannerLoadCallbackUnreached implements AdLoader.LoadBannerAdCallback {
    public final cAdLayout adLayout;

    public BannerLoadCallbackUnreached(cAdLayout cadlayout) {
        this.adLayout = cadlayout;
    }

    @Override
    public final void onError(FiveAdErrorCode fiveAdErrorCode) {
        fiveAdErrorCode.toString();
        cAdLayout cadlayout = this.adLayout;
        String str = cAdLayout.pfxAppKey;
        cadlayout.hideSlot();
    }

    @Override
    public final void onLoad(FiveAdCustomLayout fiveAdCustomLayout) {
        fiveAdCustomLayout.f_2.b(false);
        cAdLayout cadlayout = this.adLayout;
        cadlayout.addView(fiveAdCustomLayout);
        cadlayout.d();
    }
}
