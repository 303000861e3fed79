package jp.co.draralor.nrkj.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Map;

import jp.co.draralor.nrkj.PreferenceUtil;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.lp.LpActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppSettings;

/** The old theme grid, its collaboration themes and the login stamp card. */
@RunWith(RobolectricTestRunner.class)
public class ThemeGridTest {
    @After
    public void closeThisApplicationsSettings() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("sanrio", "", "collabo_character_ids", ""));
        AppSettings.defaultPrefs = null;
        AppSettings.routePrefs = null;
    }

    /** The original themes: the stored one is shown; an unpaid user's "apply" leads to the membership guide and stores nothing. */
    @Test
    public void gridShowsTheStoredThemeAndALockedOneLeadsToTheGuide() {
        AppSettings.defaultPrefs = null;
        AppSettings.routePrefs = null;
        ThemeSelectGridActivity grid = Robolectric.buildActivity(ThemeSelectGridActivity.class).setup().get();
        assertEquals(grid.getString(R.string.theme_set_eventonly), ((TextView) grid.findViewById(R.id.theme_text)).getText().toString());
        View cell = grid.findViewById(R.id.themeSelect).findViewWithTag("2");
        assertEquals(View.VISIBLE, cell.findViewWithTag(grid.getString(R.string.theme_plus_icon)).getVisibility());

        cell.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Theme 2", ((TextView) dialog.findViewById(R.id.dialog_vp_title)).getText().toString());
        dialog.findViewById(R.id.dialog_vp_button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent guide = shadowOf(grid).getNextStartedActivity();
        assertEquals(LpActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(33, guide.getIntExtra("LpMode", -1));
        assertEquals(1001, AppSettings.getInt(1001, "PF_NOMAL_THEME"));
    }

    /** With the collabo themes on, the grid lists the new and coming items; a category opens the collabo screen with that category's characters only. */
    @Test
    public void collaboCategoryShowsItsCharacters() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("sanrio", "true",
                "collabo_character_ids", "{\"items\":[[8],[9,10]],\"mix\":[[5,6],[7]],\"gvsk\":[[11]]}"));
        ThemeSelectGridActivity grid = Robolectric.buildActivity(ThemeSelectGridActivity.class).setup().get();
        assertEquals(1, ((RecyclerView) grid.findViewById(R.id.theme_new)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) grid.findViewById(R.id.theme_coming)).getAdapter().getItemCount());

        grid.findViewById(R.id.theme_category_sanrio).performClick();
        Intent open = shadowOf(grid).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("CATEGORY_SANRIO", false));
        ThemeCollaboActivity collabo = Robolectric.buildActivity(ThemeCollaboActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, collabo.findViewById(R.id.theme_sanrio).getVisibility());
        assertEquals(View.GONE, collabo.findViewById(R.id.theme_gvsk).getVisibility());
        RecyclerView.Adapter mix = ((RecyclerView) collabo.findViewById(R.id.chara_mix)).getAdapter();
        assertEquals(3, mix.getItemCount());
        assertEquals(26, mix.getItemViewType(2));
    }

    /** The login stamp card shows the stored stamps, the reached milestones and closes on OK. */
    @Test
    public void stampCardShowsTheStoredStamps() {
        PreferenceUtil.putInt(RuntimeEnvironment.getApplication(), ThemeTable.stampCountKeys[0], 12);
        ThemeLoginDialogActivity card = Robolectric.buildActivity(ThemeLoginDialogActivity.class).setup().get();
        assertTrue(((TextView) card.findViewById(R.id.theme_login_count)).getText().toString().contains("12"));
        int got = card.getResources().getColor(R.color.nacolor_login_dialog_get_textcolor_gdtm);
        assertEquals(got, ((TextView) card.findViewById(R.id.theme_login_count10)).getCurrentTextColor());
        assertTrue(got != ((TextView) card.findViewById(R.id.theme_login_count20)).getCurrentTextColor());
        android.view.ViewGroup row = (android.view.ViewGroup) ((android.view.ViewGroup) card.findViewById(R.id.theme_login_dialog_background)).getChildAt(1);
        assertEquals(R.drawable.theme_stamp_on_h4t, shadowOf(((ImageView) row.getChildAt(1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.theme_stamp_off_h4t, shadowOf(((ImageView) row.getChildAt(2)).getDrawable()).getCreatedFromResId());
        card.findViewById(R.id.theme_login_dialog_ok).performClick();
        assertTrue(card.isFinishing());
        PreferenceUtil.remove(RuntimeEnvironment.getApplication(), ThemeTable.stampCountKeys[0]);
    }
}
