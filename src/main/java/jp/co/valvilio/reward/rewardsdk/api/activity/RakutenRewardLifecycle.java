/*
 * Lets an app's own Activity drive the SDK lifecycle instead of extending an SDK activity. Each
 * static method forwards straight to the shared SdkController instance, so the host calls the
 * matching method from its own callback, passing itself. onDestroy is the only one that takes no
 * activity.
 */
package jp.co.valvilio.reward.rewardsdk.api.activity;

import android.app.Activity;

import df.SdkController;

/**
 * Because some apps have their own prefered Activity.
 * Use this class to integrate with your existed Activity
 */
public class RakutenRewardLifecycle {

  public static void onCreate(Activity activity) {
    SdkController.getInstance().onCreate(activity);
  }

  public static void onStart(Activity activity) {
    SdkController.getInstance().onStart(activity);
  }

  public static void onSDKStarts(Activity activity) {
    SdkController.getInstance().onSdkStart(activity);
  }

  public static void onSDKInitialize(Activity activity) {
    SdkController.getInstance().onSdkInitialize(activity);
  }

  public static void onPause(Activity activity) {
    SdkController.getInstance().onPause(activity);
  }

  public static void onResume(Activity activity) {
    SdkController.getInstance().onResume(activity);
  }

  public static void onDestroy() {
    SdkController.getInstance().onDestroy();
  }
}
