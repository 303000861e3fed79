package jp.co.draralor.nrkj.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import jp.co.draralor.nrkj.Main;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.coupon.CouponWebViewActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppSettings;
import unnamed.CouponContract;

/**
 * The "More" hub, opened from the route search form's More tab: every entry it shows opens a screen
 * that the manifest declares (or the entry's own dialog), and its shortcut grid pins a launcher
 * shortcut.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherMenuTest {
    /** AppSettings keeps the settings files it first opened, an earlier test application's: this test's are its own. */
    @Before
    public void openThisApplicationsSettings() {
        AppSettings.defaultPrefs = null;
        AppSettings.routePrefs = null;
    }

    /** The settings this test changed stay with it, not with the next test's application. */
    @After
    public void closeThisApplicationsSettings() {
        AppSettings.defaultPrefs = null;
        AppSettings.routePrefs = null;
    }

    @Test
    public void moreTabOpensTheHubAndEachEntryOpensItsScreen() {
        RouteSearchActivity form = Robolectric.buildActivity(RouteSearchActivity.class).setup().get();
        View more = form.findViewById(R.id.tab_button6);
        more.setTag("5");
        form.onClickMenuBarItem(more);
        Intent open = shadowOf(form).getNextStartedActivity();
        assertEquals(OtherMenuActivity.class.getName(), open.getComponent().getClassName());

        OtherMenuActivity hub = Robolectric.buildActivity(OtherMenuActivity.class, open).setup().get();
        List<View> entries = new ArrayList<>();
        collectEntries(hub.getWindow().getDecorView(), entries);
        assertTrue(entries.size() >= 5);
        for (View entry : entries) {
            ShadowDialog.reset();
            entry.performClick();
            Intent next = shadowOf(hub).getNextStartedActivity();
            Dialog dialog = ShadowDialog.getLatestDialog();
            String what = hub.getResources().getResourceEntryName(entry.getId());
            if (next != null && next.getComponent() != null) {
                assertNotNull(what + " opens an undeclared " + next.getComponent(),
                        hub.getPackageManager().resolveActivity(next, 0));
            } else if (next != null) {
                // A link opens in the browser; an entry that needs a permission asks for it first.
                assertTrue(what + " starts " + next, Intent.ACTION_VIEW.equals(next.getAction())
                        || "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()));
            } else {
                assertTrue(what + " opens nothing", dialog != null && dialog.isShowing());
                dialog.dismiss();
            }
        }
    }

    @Test
    public void shortcutGridPinsALauncherShortcut() {
        OtherMenuActivity hub = Robolectric.buildActivity(OtherMenuActivity.class).setup().get();
        hub.openMenuAction(20);
        Intent open = shadowOf(hub).getNextStartedActivity();
        assertEquals(OtherMenuShortcutActivity.class.getName(), open.getComponent().getClassName());

        OtherMenuShortcutActivity grid = Robolectric.buildActivity(OtherMenuShortcutActivity.class, open).setup().get();
        GridView list = grid.findViewById(R.id.gridList);
        View first = list.getAdapter().getView(0, null, list);
        list.performItemClick(first, 0, 0);
        List<ShortcutInfo> pinned = grid.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        Intent shortcut = pinned.get(0).getIntent();
        assertEquals(Main.class.getName(), shortcut.getComponent().getClassName());
        assertEquals("jp.co.draralor.nrkj.timetable.TrainDiagramActivity", shortcut.getStringExtra("shortcuttype"));
        assertTrue(grid.isFinishing());
    }

    @Test
    public void couponHistoryOpenedAgainCarriesTheCouponAddedSince() {
        OtherMenuActivity hub = Robolectric.buildActivity(OtherMenuActivity.class).setup().get();
        ContentValues first = new ContentValues();
        first.put("coupon_history", "{\"couponId\":\"A1\"}");
        hub.getContentResolver().insert(CouponContract.CONTENT_URI, first);
        hub.openMenuAction(8);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertTrue(shadowOf(hub).getNextStartedActivity().getStringExtra("result_facility_id").startsWith("A1_"));

        ContentValues added = new ContentValues();
        added.put("coupon_history", "{\"couponId\":\"B2\"}");
        hub.getContentResolver().insert(CouponContract.CONTENT_URI, added);
        hub.openMenuAction(8);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent again = shadowOf(hub).getNextStartedActivity();
        assertEquals(CouponWebViewActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(again.getStringExtra("result_facility_id"), again.getStringExtra("result_facility_id").contains("B2_"));
    }

    /** The shown rows of the hub's grids and lists that answer a tap. */
    private static void collectEntries(View view, List<View> out) {
        if (view.isShown() && view.hasOnClickListeners() && view instanceof ViewGroup) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectEntries(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
