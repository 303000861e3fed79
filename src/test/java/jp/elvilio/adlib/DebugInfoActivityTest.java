package jp.elvilio.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import jp.co.draralor.nrkj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Ad debug screen: lists the slot's extras sorted by key, and closes from its toolbar menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugInfoActivityTest {
    @Test
    public void showsExtrasSortedAndClosesFromMenu() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DebugInfoActivity.class)
                .putExtra("slot", "banner").putExtra("adUnit", 3);
        DebugInfoActivity activity = Robolectric.buildActivity(DebugInfoActivity.class, intent).setup().get();
        assertEquals("adUnit = 3\nslot = banner", ((TextView) activity.findViewById(R.id.data_text)).getText().toString());

        activity.binding.toolbar.getMenu().performIdentifierAction(R.id.menu_close, 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saysNoDataWithoutExtras() {
        DebugInfoActivity activity = Robolectric.buildActivity(DebugInfoActivity.class).setup().get();
        assertEquals("No data found", activity.binding.dataText.getText().toString());
    }
}
