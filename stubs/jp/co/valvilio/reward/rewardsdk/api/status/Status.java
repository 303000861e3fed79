// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): SDK states.
package jp.co.valvilio.reward.rewardsdk.api.status;

public enum Status {
    OFFLINE, ONLINE, APPCODEINVALID
}
