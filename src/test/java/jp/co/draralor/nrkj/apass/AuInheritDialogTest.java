package jp.co.draralor.nrkj.apass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.user.UserInfoActivity;

/** The carrier account's inherit dialog: inherit opens the account screen, cancel only closes. */
@RunWith(RobolectricTestRunner.class)
public class AuInheritDialogTest {
    @Test
    public void inheritOpensTheAccountScreenAndCancelCloses() {
        AuInheritDialogActivity dialog = Robolectric.buildActivity(AuInheritDialogActivity.class).setup().get();
        dialog.findViewById(R.id.okBtn).performClick();
        assertEquals(UserInfoActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isFinishing());

        AuInheritDialogActivity other = Robolectric.buildActivity(AuInheritDialogActivity.class).setup().get();
        other.findViewById(R.id.cancelBtn).performClick();
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());
    }
}
