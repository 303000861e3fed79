/*
 * Headless activity that forwards onCreate, onStart and onDestroy to SdkController and registers
 * itself as the global RakutenRewardListener. All three listener callbacks do nothing here, so a
 * subclass overrides them to react to SDK events.
 */
package jp.co.valvilio.reward.rewardsdk.api.activity;

import android.os.Bundle;

import df.SdkController;

import jp.co.valvilio.reward.rewardsdk.api.RakutenReward;
import jp.co.valvilio.reward.rewardsdk.api.data.MissionAchievementData;
import jp.co.valvilio.reward.rewardsdk.api.data.RakutenRewardUser;
import jp.co.valvilio.reward.rewardsdk.api.listener.RakutenRewardListener;
import jp.co.valvilio.reward.rewardsdk.api.status.Status;

/**
 * Lightweight Activity for activities that don't need UI
 * There is not corresponding view
 * You may integrate RakutenReward sdk into your existed Activity by {@link RakutenRewardLifecycle}
 */
public class RakutenRewardLightweightActivity extends DisplayActivity implements RakutenRewardListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkController.getInstance().onCreate(this);
        // RakutenReward holds the listener through a weak reference, so this registration does not
        // keep the activity alive.
        RakutenReward.getInstance().setListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the activity's own teardown. SdkController's onDestroy takes no activity
        // argument.
        SdkController.getInstance().onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering again on each start makes this activity the listener once more after any
        // other code has replaced it with setListener.
        RakutenReward.getInstance().setListener(this);
        SdkController.getInstance().onStart(this);
    }

    @Override
    public void onSDKStateChanged(Status statusCode) {

    }

    @Override
    public void onUserUpdated(RakutenRewardUser user) {

    }

    @Override
    public void onUnclaimedAchievement(MissionAchievementData missionAchievementData) {

    }

}
