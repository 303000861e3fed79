package unnamed;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import jp.co.draralor.nrkj.config.FaqSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The loading dialog that a screen shows while it loads, with the animations the code names by number. */
@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {
    @Test
    public void faqScreenShowsTheLoadingDialog() {
        // opened as the other-menu screen opens it
        Robolectric.buildActivity(FaqSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FaqSettingActivity.class)).setup();
        // the latest dialog shown (the index request may already have ended and dismissed it), with its message
        LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.loadingText.getText().length() > 0);
        for (int id : AppSettings.loadingAnimations) {
            Animation animation = AnimationUtils.loadAnimation(RuntimeEnvironment.getApplication(), id);
            assertTrue(animation.getDuration() > 0);
        }
    }
}
