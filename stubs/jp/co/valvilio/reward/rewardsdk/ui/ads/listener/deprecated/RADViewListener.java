// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): ad view events.
package jp.co.valvilio.reward.rewardsdk.ui.ads.listener.deprecated;

import jp.co.valvilio.reward.rewardsdk.ui.ads.AdType;

public interface RADViewListener {
    void impressionLoad(AdType type);

    void adLoadFailed(AdType type, String message, int code);
}
