package jp.co.draralor.nrkj.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.cinema.WebScreensTest;
import jp.co.draralor.nrkj.other.OtherMenuActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AppSettings;
import unnamed.DeviceUtil;
import unnamed.ThemeColors;

/** The theme web page from the "More" hub, and the collabo theme's stamp dialog from the route search form. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class ThemeWebViewTest {
    @Before
    public void openThisApplicationsSettings() {
        AppSettings.defaultPrefs = null;
        AppSettings.routePrefs = null;
    }

    @After
    public void closeThisApplicationsSettings() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("appweb_whitelist", ""));
        ThemeColors.themeId = -1;
        AppSettings.defaultPrefs = null;
        AppSettings.routePrefs = null;
    }

    /** The hub's smart-city entry: the page asks for the location, loads its address, and its theme link opens the theme popup. */
    @Test
    public void hubPageLoadsAndItsThemeLinkOpensTheThemePopup() {
        OtherMenuActivity hub = Robolectric.buildActivity(OtherMenuActivity.class).setup().get();
        hub.openMenuAction(68);
        Intent open = shadowOf(hub).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ThemeWebViewActivity page = Robolectric.buildActivity(ThemeWebViewActivity.class, open).setup().get();
        assertEquals(hub.getString(R.string.text_130f82), shadowOf(page.webView).getLastLoadedUrl());

        assertTrue(WebScreensTest.click(page.webView, "theme://dress_up?and_id=12&category=sanrio"));
        Intent popup = shadowOf(page).getNextStartedActivity();
        assertEquals(ThemeApiActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("12", popup.getStringExtra("DRESSUPID"));
        assertEquals("sanrio", popup.getStringExtra("CATEGORY"));
    }

    /** The hub's page was opened with the location only: the camera it asks for is refused. */
    @Test
    public void hubPageIsRefusedTheCameraItWasNotOpenedWith() {
        OtherMenuActivity hub = Robolectric.buildActivity(OtherMenuActivity.class).setup().get();
        hub.openMenuAction(68);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ThemeWebViewActivity page = Robolectric.buildActivity(ThemeWebViewActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        String[] answer = {"none"};
        shadowOf(page.webView).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse(shadowOf(page.webView).getLastLoadedUrl()); }
            public String[] getResources() { return new String[] {PermissionRequest.RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { answer[0] = "granted"; }
            public void deny() { answer[0] = "denied"; }
        });
        assertEquals("denied", answer[0]);
    }

    /**
     * With the collabo theme applied (its downloaded files), the form's banner opens the stamp dialog with the
     * stored coins; with three or more, "order" opens the web page whose button draws a stamp for three coins.
     */
    @Test
    public void formBannerShowsTheStoredCoinsAndThreeCoinsDrawAStamp() throws Exception {
        File theme = new File(DeviceUtil.dataDir(), "themefiles/2");
        theme.mkdirs();
        Files.write(new File(theme, "theme.json").toPath(), "{\"themeName\":\"monst\"}".getBytes(StandardCharsets.UTF_8));
        for (String image : new String[] {"collection_coin", "collection_1", "collection_2", "collection_3", "collection_4",
                "collection_5", "collection_6", "collection_7", "collection_8", "collection_9", "collection_10"}) {
            try (FileOutputStream png = new FileOutputStream(new File(theme, image + ".png"))) {
                Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            }
        }
        AppSettings.saveInt(1002, "PF_NOMAL_THEME");
        AppSettings.saveInt(2, "PF_NOMAL_THEME2");
        AppSettings.saveInt(4, "PF_MONST_LUCIFER_COIN_ALL_COUNT");
        AppSettings.saveInt(2, "PF_MONST_LUCIFER_COLLECTION_COUNT");
        AppSettings.saveBoolean("monsterstrike_lucifer_01", true);
        AppSettings.saveBoolean("monsterstrike_lucifer_02", true);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("appweb_whitelist",
                "{\"domains\":[\"^https://www\\\\.transit-app\\\\.example/.*\"]}"));

        RouteSearchActivity form = Robolectric.buildActivity(RouteSearchActivity.class).setup().get();
        form.findViewById(R.id.it_banner_image).performClick();
        Intent open = shadowOf(form).getNextStartedActivity();
        assertEquals(701, open.getIntExtra("MONST_COIN_ID", 0));
        ThemeStampDialogActivity dialog = Robolectric.buildActivity(ThemeStampDialogActivity.class, open).setup().get();
        assertEquals("×  4", ((TextView) dialog.findViewById(R.id.collection_charactor_coin_count)).getText().toString());
        assertEquals("2/10", ((TextView) dialog.findViewById(R.id.collection_charactor_coin_count_message)).getText().toString());
        assertEquals(8, greyedStamps(dialog));

        dialog.findViewById(R.id.button_deciding).performClick();
        ThemeWebViewActivity page = Robolectric.buildActivity(ThemeWebViewActivity.class,
                shadowOf(dialog).getNextStartedActivity()).setup().get();
        assertEquals("https://www.transit-app.example/appli/monsterstrike/", shadowOf(page.webView).getLastLoadedUrl());
        page.findViewById(R.id.gacha_button).performClick();
        assertEquals(1, AppSettings.getInt(0, "PF_MONST_LUCIFER_COIN_ALL_COUNT"));
        assertEquals(3, AppSettings.getInt(0, "PF_MONST_LUCIFER_COLLECTION_COUNT"));

        dialog.onResume();
        assertEquals("×  1", ((TextView) dialog.findViewById(R.id.collection_charactor_coin_count)).getText().toString());
        assertEquals("3/10", ((TextView) dialog.findViewById(R.id.collection_charactor_coin_count_message)).getText().toString());
        assertEquals(7, greyedStamps(dialog));
        // one coin is short of a draw: the button only closes the dialog
        dialog.findViewById(R.id.button_deciding).performClick();
        assertTrue(dialog.isFinishing());
    }

    /** The collection's stamps not yet drawn, shown tinted. */
    private static int greyedStamps(ThemeStampDialogActivity dialog) {
        int greyed = 0;
        ViewGroup grid = dialog.findViewById(R.id.collection_icon_grid);
        for (int row = 0; row < grid.getChildCount(); row++) {
            for (int i = 0; i < ((ViewGroup) grid.getChildAt(row)).getChildCount(); i++) {
                ImageView stamp = (ImageView) ((ViewGroup) grid.getChildAt(row)).getChildAt(i);
                greyed += stamp.getDrawable().getColorFilter() != null ? 1 : 0;
            }
        }
        return greyed;
    }
}
