// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): what an ad view tells its app: an ad shown, or none with a reason and code.
package jp.co.valvilio.reward.rewardsdk.ui.ads.api.v2;

public interface RakutenAdViewListener {
    void didReceiveAd();

    void didFailedToReceiveAd(String reason, int code);
}
