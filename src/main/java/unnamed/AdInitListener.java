/*
 * Runs when the Mobile Ads SDK reports that initialization is complete. It mutes app audio for ads
 * and then runs the held ad layout, so the layout only starts after the SDK is ready.
 */
package unnamed;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import jp.elvilio.adlib.cAdLayout;

public final class AdInitListener implements OnInitializationCompleteListener {
    public final cAdLayout adLayout;

    public AdInitListener(cAdLayout adLayout) {
        this.adLayout = adLayout;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        String tag = cAdLayout.TAG;
        MobileAds.setAppMuted(true);
        this.adLayout.run();
    }
}
