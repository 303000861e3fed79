/*
 * Shows one of several promotional or notice dialogs in a single layout, with a frame image and up
 * to three buttons chosen by boolean extras in the launching intent. onCreate turns each extra
 * into a flag. From those flags it derives the second button's label, the third button's label and
 * visibility, the image to show and a preference key, and then stores true under that key through
 * AppSettings. When several flags are set, the earlier entry in each if-else chain wins, and with
 * none set the default Wi-Fi variant is used. onResume shows a large banner ad each time and
 * onDestroy releases the ad controller.
 */
package jp.co.draralor.nrkj.routesearch;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseAppCompatSimpleActivity;

import unnamed.AdController;
import unnamed.AppSettings;
import unnamed.ClickDispatcher;
import unnamed.ImageLoader;
import unnamed.SompoCampaign;
import unnamed.TransitUtils;

public class WifiDialogActivity extends BaseAppCompatSimpleActivity {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Each is-flag is true only when its extra is present and true. More than one can be set at
     * once, and the chains in onCreate decide which one governs each part of the screen.
     */
    public boolean isBusPushMyroute = false;
    public boolean isEkinet = false;
    public boolean isGeoArea = false;
    public boolean isHelloCycling = false;
    public boolean isLocalTrain = false;
    public boolean isNewRouteShortcut = false;
    public boolean isNishishinjuku202402 = false;
    public boolean isOkinawashi2024 = false;
    public boolean isRealtimeDelay = false;
    public boolean isSocial = false;
    public boolean isSompo = false;
    public boolean isTabTicket = false;
    /**
     * Assigned this same activity in onCreate.
     */
    public WifiDialogActivity activity3;
    /**
     * Stays -1 unless the Okinawa or Nishishinjuku variant supplies THEME_PREVIEW_RELEASE_ID.
     */
    public int themePreviewId = -1;

    @Override
    public final void onCreate(Bundle bundle) {
        String shownKey;
        // Set before super.onCreate, so the value is already in place while the base class's
        // onCreate runs.
        this.useAltTheme = true;
        super.onCreate(bundle);
        this.activity3 = this;
        setContentView(R.layout.activity_wifi);
        Bundle extras = getIntent().getExtras();
        // containsKey together with getBoolean defaulting to false means a missing extra and an
        // explicit false both leave the flag false.
        if (extras != null && extras.containsKey("LOCALTRAIN") && extras.getBoolean("LOCALTRAIN", false)) {
            this.isLocalTrain = true;
        }
        if (extras != null && extras.containsKey("GEOAREA") && extras.getBoolean("GEOAREA", false)) {
            this.isGeoArea = true;
        }
        if (extras != null && extras.containsKey("SOCIAL") && extras.getBoolean("SOCIAL", false)) {
            this.isSocial = true;
        }
        if (extras != null && extras.containsKey("HELLO_CYCLING") && extras.getBoolean("HELLO_CYCLING", false)) {
            this.isHelloCycling = true;
        }
        if (extras != null && extras.containsKey("NEW_ROUTE_SHORTCUT") && extras.getBoolean("NEW_ROUTE_SHORTCUT", false)) {
            this.isNewRouteShortcut = true;
        }
        if (extras != null && extras.containsKey("EKINET") && extras.getBoolean("EKINET", false)) {
            this.isEkinet = true;
        }
        if (extras != null && extras.containsKey("BUS_PUSH_MYROUTE") && extras.getBoolean("BUS_PUSH_MYROUTE", false)) {
            this.isBusPushMyroute = true;
        }
        if (extras != null && extras.containsKey("TAB_TICKET") && extras.getBoolean("TAB_TICKET", false)) {
            this.isTabTicket = true;
        }
        if (extras != null && extras.containsKey("REALTIME_DELAY") && extras.getBoolean("REALTIME_DELAY", false)) {
            this.isRealtimeDelay = true;
        }
        // These two variants also read THEME_PREVIEW_RELEASE_ID. If both flags are set they read
        // the same extra, so themePreviewId ends up the same either way.
        if (extras != null && extras.containsKey("OKINAWASHI_2024") && extras.getBoolean("OKINAWASHI_2024", false)) {
            this.isOkinawashi2024 = true;
            if (extras.containsKey("THEME_PREVIEW_DEBUG_ID")) {
                extras.getInt("THEME_PREVIEW_DEBUG_ID");
            }
            if (extras.containsKey("THEME_PREVIEW_RELEASE_ID")) {
                this.themePreviewId = extras.getInt("THEME_PREVIEW_RELEASE_ID");
            }
        }
        if (extras != null && extras.containsKey("NISHISHINJUKU_202402") && extras.getBoolean("NISHISHINJUKU_202402", false)) {
            this.isNishishinjuku202402 = true;
            if (extras.containsKey("THEME_PREVIEW_DEBUG_ID")) {
                extras.getInt("THEME_PREVIEW_DEBUG_ID");
            }
            if (extras.containsKey("THEME_PREVIEW_RELEASE_ID")) {
                this.themePreviewId = extras.getInt("THEME_PREVIEW_RELEASE_ID");
            }
        }
        if (extras != null && extras.containsKey("SOMPO") && extras.getBoolean("SOMPO", false)) {
            this.isSompo = true;
        }
        // The first button's click goes to a ClickDispatcher built with this activity and byte 0;
        // the second and third buttons get their own dispatchers with bytes 1 and 2.
        findViewById(R.id.wifi_btn1).setOnClickListener(new ClickDispatcher(this, (byte) 0));
        boolean localTrain = this.isLocalTrain;
        int button3TextId = R.string.wifi_button_retry;
        // Starts true and is cleared only by the check further down, when no hiding flag is set.
        boolean hideButton3 = true;
        // Second button label: local train or geo area gets the retry text and social gets its own
        // direct text. The six feature-notice flags get the close text. Everything else (Okinawa,
        // Nishishinjuku, Sompo and the default) gets wifi_frame_right.
        if (localTrain || this.isGeoArea) {
            ((Button) findViewById(R.id.wifi_btn2)).setText(R.string.wifi_button_retry);
        } else if (this.isSocial) {
            ((Button) findViewById(R.id.wifi_btn2)).setText(jp.co.draralor.nrkj.R.string.wifi_btn2_direct);
        } else if (this.isHelloCycling || this.isNewRouteShortcut || this.isEkinet || this.isBusPushMyroute || this.isTabTicket || this.isRealtimeDelay) {
            ((Button) findViewById(R.id.wifi_btn2)).setText(jp.co.draralor.nrkj.R.string.wifi_direct_close);
        } else {
            ((Button) findViewById(R.id.wifi_btn2)).setText(R.string.wifi_frame_right);
        }
        findViewById(R.id.wifi_btn2).setOnClickListener(new ClickDispatcher(this, (byte) 1));
        // Runs after the chain above so the SOMPO texts override it. An empty SompoCampaign text
        // keeps the earlier label.
        if (this.isSompo) {
            if (!TextUtils.isEmpty(SompoCampaign.buttonText1)) {
                ((Button) findViewById(R.id.wifi_btn2)).setText(SompoCampaign.buttonText1);
            }
            if (!TextUtils.isEmpty(SompoCampaign.buttonText2)) {
                ((Button) findViewById(R.id.wifi_btn1)).setText(SompoCampaign.buttonText2);
            }
        }
        String imageKeyword = "";
        // drawable shown when no image is downloaded
        int imageResId = -1;
        Button button = (Button) findViewById(R.id.wifi_btn3);
        // button3TextId still holds wifi_button_retry here, so only the hello-cycling variant shows
        // that text on btn3; every other variant shows the config label.
        if (!this.isHelloCycling) {
            button3TextId = jp.co.draralor.nrkj.R.string.config;
        }
        button.setText(button3TextId);
        findViewById(R.id.wifi_btn3).setOnClickListener(new ClickDispatcher(this, (byte) 2));
        // isHelloCycling is not in this list, so the third button stays visible for the default
        // variant and for hello cycling alone, and any listed flag hides it. Example:
        // HELLO_CYCLING plus SOCIAL hides it because SOCIAL is listed.
        if (!this.isLocalTrain && !this.isGeoArea && !this.isSocial && !this.isNewRouteShortcut && !this.isEkinet && !this.isBusPushMyroute && !this.isTabTicket && !this.isRealtimeDelay && !this.isOkinawashi2024 && !this.isNishishinjuku202402 && !this.isSompo) {
            hideButton3 = false;
        }
        if (hideButton3) {
            findViewById(R.id.wifi_btn3).setVisibility(View.GONE);
        }
        // The image and key follow their own precedence, starting with local train, and the first
        // set flag decides. A local-train dialog that also has SOCIAL still uses the local-train
        // image and key.
        if (this.isLocalTrain) {
            // The result of checkValidStatus picks which of two string resources becomes the image
            // name.
            if (TransitUtils.checkValidStatus()) {
                imageKeyword = getString(R.string.localtrain_dialog_url);
            } else {
                imageKeyword = getString(R.string.localtrain_dialog_keyword);
            }
            shownKey = "LOCALTRAIN_DIALOG";
        } else if (this.isGeoArea) {
            imageKeyword = "";
            shownKey = "GEOAREA_DIALOG";
            // Geo area is the only variant that uses a bundled drawable instead of a downloaded
            // image name.
            imageResId = R.drawable.image_0801ed;
        } else if (this.isSocial) {
            imageKeyword = getString(R.string.wifidialog_keyword_social);
            shownKey = "SOCIAL_DIALOG";
        } else if (this.isHelloCycling) {
            imageKeyword = getString(R.string.wifidialog_keyword_hello_cycling);
            shownKey = "HELLO_CYCLING_DIALOG";
        } else if (this.isNewRouteShortcut) {
            imageKeyword = getString(R.string.wifidialog_keyword_new_route_shortcut);
            shownKey = "NEW_ROUTE_SHORTCUT";
        } else if (this.isEkinet) {
            imageKeyword = getString(R.string.wifidialog_keyword_shinkansen);
            shownKey = "EKINET_DIALOG";
        } else if (this.isBusPushMyroute) {
            imageKeyword = getString(R.string.wifidialog_keyword_bus_pushmyroute);
            shownKey = "BUS_PUSH_MYROUTE_DIALOG";
        } else if (this.isTabTicket) {
            imageKeyword = getString(R.string.wifidialog_keyword_tab_ticket);
            shownKey = "TAB_TICKET_DIALOG";
        } else if (this.isRealtimeDelay) {
            imageKeyword = getString(R.string.wifidialog_keyword_realtime_delay);
            shownKey = "REALTIME_DELAY_DIALOG";
        } else if (this.isOkinawashi2024) {
            imageKeyword = getString(R.string.wifidialog_keyword_okinawashi_2024);
            shownKey = "DIALOG_OKINAWASHI_2024";
        } else if (this.isNishishinjuku202402) {
            imageKeyword = getString(R.string.wifidialog_keyword_nishishinjuku_2024);
            shownKey = "DIALOG_NISHISHINJUKU_202402";
        } else if (this.isSompo) {
            // Sompo takes its image name and key from SompoCampaign's static fields instead of
            // from resources.
            imageKeyword = SompoCampaign.imageName;
            shownKey = SompoCampaign.dialogTag;
        } else {
            imageKeyword = getString(R.string.wifidialog_keyword);
            shownKey = "PF_WIFI_DIALOG";
        }
        // A non-empty name is appended to the base URL from getImageBaseUrl(false) and loaded into
        // the frame. Otherwise only geo area sets a drawable, and any other empty name leaves the
        // frame image as the layout defines it.
        if (!TextUtils.isEmpty(imageKeyword)) {
            ImageLoader.loadUrlInto((ImageView) findViewById(R.id.wifi_frame_iv), ImageLoader.getImageBaseUrl(false) + imageKeyword);
        } else if (imageResId != -1) {
            ((ImageView) findViewById(R.id.wifi_frame_iv)).setImageResource(imageResId);
        }
        // Runs after every branch, so the chosen key is written true each time onCreate runs,
        // including when the activity is recreated.
        AppSettings.saveBoolean(shownKey, true);
    }

    @Override
    public final void onDestroy() {
        // The controller is released and the field set to null before super.onDestroy, so a later
        // pass finds null and skips the release.
        AdController adController = this.adController;
        if (adController != null) {
            adController.release();
            this.adController = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so the ad is requested again each time the screen comes back to
        // the foreground.
        showAd(AppSettings.largeBannerSize);
    }
}
