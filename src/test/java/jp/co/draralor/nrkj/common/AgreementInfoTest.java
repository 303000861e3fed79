package jp.co.draralor.nrkj.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import jp.co.draralor.nrkj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppSettings;

/**
 * The terms agreement dialog, opened as the route search form opens it for new terms: it cannot be
 * closed before the box is checked; then its button keeps the agreed version and closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementInfoTest {
    @Test
    public void closesOnlyAfterAgreeingAndKeepsTheVersion() {
        AppSettings.defaultPrefs = null;
        AppSettings.routePrefs = null;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AgreementInfoDialogActivity.class)
                .putExtra("title", "New terms").putExtra("message", "Please read them.")
                .putExtra("path", "https://app.transit.example/terms/").putExtra("version", 3);
        AgreementInfoDialogActivity dialog = Robolectric.buildActivity(AgreementInfoDialogActivity.class, open).setup().get();
        assertEquals("New terms", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        TextView button = dialog.findViewById(R.id.id_090f90);
        assertFalse(button.isEnabled());
        dialog.finish();
        assertFalse(dialog.isFinishing());

        ((CheckBox) dialog.findViewById(R.id.id_0901f2)).setChecked(true);
        assertTrue(button.isEnabled());
        button.performClick();
        assertEquals(3, AppSettings.getInt(0, "agreement_info_v"));
        assertTrue(dialog.isFinishing());
    }
}
