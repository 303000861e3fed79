package jp.elvilio.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import jp.co.draralor.nrkj.lp.RewardAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Fullscreen ad: the reward screen loads its ad at once; no fill ends in its load callback, which closes the screen unrewarded. */
@RunWith(RobolectricTestRunner.class)
public class RewardAdActivityTest {
    @Test
    public void noFillClosesRewardScreenWithoutReward() {
        RewardAdActivity activity = Robolectric.buildActivity(RewardAdActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
