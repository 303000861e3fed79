package jp.co.draralor.nrkj.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import jp.co.draralor.nrkj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppSettings;

/**
 * The image-and-link notice: shown, it remembers its key; OK opens its link and closes it; a
 * notice without an image closes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {
    @Test
    public void okOpensTheLinkAndTheKeyIsKept() {
        AppSettings.defaultPrefs = null;
        AppSettings.routePrefs = null;
        String link = "https://campaign.example/spring";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommonDialogActivity.class).putExtra("LINK_URL", link);
        CommonDialogActivity bare = Robolectric.buildActivity(CommonDialogActivity.class, open).setup().get();
        assertTrue(bare.isFinishing());

        open.putExtra("IMG_URL", "notice/spring.png").putExtra("DIALOG_KEY", "spring-2026");
        CommonDialogActivity notice = Robolectric.buildActivity(CommonDialogActivity.class, open).setup().get();
        assertEquals("spring-2026", AppSettings.getStringOrDefault("COMMON_DIALOG", ""));
        notice.findViewById(R.id.ok_button).performClick();
        Intent opened = shadowOf(notice).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(link), opened.getData());
        assertTrue(notice.isFinishing());
    }
}
