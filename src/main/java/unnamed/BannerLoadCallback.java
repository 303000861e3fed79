package unnamed;

import com.elvovia.ad.AdLoader;
import com.elvovia.ad.FiveAdCustomLayout;
import com.elvovia.ad.FiveAdErrorCode;

import jp.elvilio.adlib.cAdLayout;

public final class BannerLoadCallback implements AdLoader.LoadBannerAdCallback {
    public final cAdLayout adLayout;

    public BannerLoadCallback(cAdLayout cadlayout) {
        this.adLayout = cadlayout;
    }

    @Override
    public final void onError(FiveAdErrorCode fiveAdErrorCode) {
        fiveAdErrorCode.toString();
        cAdLayout cadlayout = this.adLayout;
        String str = cAdLayout.C;
        cadlayout.h();
    }

    @Override
    public final void onLoad(FiveAdCustomLayout fiveAdCustomLayout) {
        fiveAdCustomLayout.f_2.b(false);
        cAdLayout cadlayout = this.adLayout;
        cadlayout.addView(fiveAdCustomLayout);
        cadlayout.d();
    }
}
