// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): whether the SDK's own UI is shown.
package jp.co.valvilio.reward.rewardsdk.api.config;

import android.content.Context;

public final class RewardConfiguration {
    private static final RewardConfiguration INSTANCE = new RewardConfiguration();
    private boolean uiEnabled = true;

    public static RewardConfiguration getInstance() {
        return INSTANCE;
    }

    public boolean isUiEnabled() {
        return uiEnabled;
    }

    public void syncUiEnabled(boolean enabled) {
        uiEnabled = enabled;
    }

    public void setUiEnabled(Context context, boolean enabled) {
        uiEnabled = enabled;
    }
}
