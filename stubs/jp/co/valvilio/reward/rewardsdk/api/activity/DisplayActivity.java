// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): base of the SDK's screens.
package jp.co.valvilio.reward.rewardsdk.api.activity;

import android.app.Activity;

public class DisplayActivity extends Activity {
}
