package jp.co.draralor.nrkj.routesearch;

import android.os.Bundle;
import android.text.TextUtils;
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

/**
 * Dialog whose buttons, image and saved key depend on which boolean extra selected it. With no
 * flag set it falls back to the default wifi variant.
 */
public class WifiDialogActivity extends BaseAppCompatSimpleActivity {
    public static final int DEFAULT_INDEX = 0;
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
    public WifiDialogActivity activity3;
    public int themePreviewId = -1;

    @Override
    public final void onCreate(Bundle bundle) {
        String str;
        // Assigned ahead of super.onCreate, so anything reading it during base setup already sees
        // true.
        this.useAltTheme = true;
        super.onCreate(bundle);
        this.activity3 = this;
        setContentView(R.layout.activity_wifi);
        Bundle bundle2 = getIntent().getExtras();
        // Each flag needs its key present and set to true. Several flags can be true at once; the
        // if/else chains below then decide which one wins.
        if (bundle2 != null && bundle2.containsKey("LOCALTRAIN") && bundle2.getBoolean("LOCALTRAIN", false)) {
            this.isLocalTrain = true;
        }
        if (bundle2 != null && bundle2.containsKey("GEOAREA") && bundle2.getBoolean("GEOAREA", false)) {
            this.isGeoArea = true;
        }
        if (bundle2 != null && bundle2.containsKey("SOCIAL") && bundle2.getBoolean("SOCIAL", false)) {
            this.isSocial = true;
        }
        if (bundle2 != null && bundle2.containsKey("HELLO_CYCLING") && bundle2.getBoolean("HELLO_CYCLING", false)) {
            this.isHelloCycling = true;
        }
        if (bundle2 != null && bundle2.containsKey("NEW_ROUTE_SHORTCUT") && bundle2.getBoolean("NEW_ROUTE_SHORTCUT", false)) {
            this.isNewRouteShortcut = true;
        }
        if (bundle2 != null && bundle2.containsKey("EKINET") && bundle2.getBoolean("EKINET", false)) {
            this.isEkinet = true;
        }
        if (bundle2 != null && bundle2.containsKey("BUS_PUSH_MYROUTE") && bundle2.getBoolean("BUS_PUSH_MYROUTE", false)) {
            this.isBusPushMyroute = true;
        }
        if (bundle2 != null && bundle2.containsKey("TAB_TICKET") && bundle2.getBoolean("TAB_TICKET", false)) {
            this.isTabTicket = true;
        }
        if (bundle2 != null && bundle2.containsKey("REALTIME_DELAY") && bundle2.getBoolean("REALTIME_DELAY", false)) {
            this.isRealtimeDelay = true;
        }
        if (bundle2 != null && bundle2.containsKey("OKINAWASHI_2024") && bundle2.getBoolean("OKINAWASHI_2024", false)) {
            this.isOkinawashi2024 = true;
            // The release id replaces themePreviewId, which otherwise stays -1. If both theme
            // flags are set, the second block writes the same key's value again.
            if (bundle2.containsKey("THEME_PREVIEW_DEBUG_ID")) {
                bundle2.getInt("THEME_PREVIEW_DEBUG_ID");
            }
            if (bundle2.containsKey("THEME_PREVIEW_RELEASE_ID")) {
                this.themePreviewId = bundle2.getInt("THEME_PREVIEW_RELEASE_ID");
            }
        }
        if (bundle2 != null && bundle2.containsKey("NISHISHINJUKU_202402") && bundle2.getBoolean("NISHISHINJUKU_202402", false)) {
            this.isNishishinjuku202402 = true;
            if (bundle2.containsKey("THEME_PREVIEW_DEBUG_ID")) {
                bundle2.getInt("THEME_PREVIEW_DEBUG_ID");
            }
            if (bundle2.containsKey("THEME_PREVIEW_RELEASE_ID")) {
                this.themePreviewId = bundle2.getInt("THEME_PREVIEW_RELEASE_ID");
            }
        }
        if (bundle2 != null && bundle2.containsKey("SOMPO") && bundle2.getBoolean("SOMPO", false)) {
            this.isSompo = true;
        }
        findViewById(R.id.wifi_btn1).setOnClickListener(new ClickDispatcher(this, (byte) 0));
        boolean z = this.isLocalTrain;
        int i = R.string.wifi_button_retry;
        boolean z2 = true;
        // Order sets precedence for btn2's text: local train or geo area first, then social, then
        // the direct-close group, else the default label.
        if (z || this.isGeoArea) {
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
        String str2 = "";
        // drawable shown when no image is downloaded
        int imageResId = -1;
        Button button = (Button) findViewById(R.id.wifi_btn3);
        // i still holds wifi_button_retry here, so only the hello-cycling variant shows that text
        // on btn3; every other variant shows the config label.
        if (!this.isHelloCycling) {
            i = jp.co.draralor.nrkj.R.string.config;
        }
        button.setText(i);
        findViewById(R.id.wifi_btn3).setOnClickListener(new ClickDispatcher(this, (byte) 2));
        // HelloCycling is absent from this list, so btn3 stays visible for that variant alone.
        // Every other named flag hides it (8 is View.GONE).
        if (!this.isLocalTrain && !this.isGeoArea && !this.isSocial && !this.isNewRouteShortcut && !this.isEkinet && !this.isBusPushMyroute && !this.isTabTicket && !this.isRealtimeDelay && !this.isOkinawashi2024 && !this.isNishishinjuku202402 && !this.isSompo) {
            z2 = false;
        }
        if (z2) {
            findViewById(R.id.wifi_btn3).setVisibility(8);
        }
        // The first matching flag picks the image keyword and the saved key. For example,
        // LOCALTRAIN plus SOCIAL behaves as local train.
        if (this.isLocalTrain) {
            if (TransitUtils.checkValidStatus()) {
                str2 = getString(R.string.localtrain_dialog_url);
            } else {
                str2 = getString(R.string.localtrain_dialog_keyword);
            }
            str = "LOCALTRAIN_DIALOG";
        } else if (this.isGeoArea) {
            str2 = "";
            str = "GEOAREA_DIALOG";
            imageResId = 2131231213;
        } else if (this.isSocial) {
            str2 = getString(R.string.wifidialog_keyword_social);
            str = "SOCIAL_DIALOG";
        } else if (this.isHelloCycling) {
            str2 = getString(R.string.wifidialog_keyword_hello_cycling);
            str = "HELLO_CYCLING_DIALOG";
        } else if (this.isNewRouteShortcut) {
            str2 = getString(R.string.wifidialog_keyword_new_route_shortcut);
            str = "NEW_ROUTE_SHORTCUT";
        } else if (this.isEkinet) {
            str2 = getString(R.string.wifidialog_keyword_shinkansen);
            str = "EKINET_DIALOG";
        } else if (this.isBusPushMyroute) {
            str2 = getString(R.string.wifidialog_keyword_bus_pushmyroute);
            str = "BUS_PUSH_MYROUTE_DIALOG";
        } else if (this.isTabTicket) {
            str2 = getString(R.string.wifidialog_keyword_tab_ticket);
            str = "TAB_TICKET_DIALOG";
        } else if (this.isRealtimeDelay) {
            str2 = getString(R.string.wifidialog_keyword_realtime_delay);
            str = "REALTIME_DELAY_DIALOG";
        } else if (this.isOkinawashi2024) {
            str2 = getString(R.string.wifidialog_keyword_okinawashi_2024);
            str = "DIALOG_OKINAWASHI_2024";
        } else if (this.isNishishinjuku202402) {
            str2 = getString(R.string.wifidialog_keyword_nishishinjuku_2024);
            str = "DIALOG_NISHISHINJUKU_202402";
        } else if (this.isSompo) {
            str2 = SompoCampaign.imageName;
            str = SompoCampaign.dialogTag;
        } else {
            str2 = getString(R.string.wifidialog_keyword);
            str = "PF_WIFI_DIALOG";
        }
        // A non-empty keyword is appended to the image base URL and loaded. Only the geo-area
        // branch sets a local drawable for the empty case.
        if (!TextUtils.isEmpty(str2)) {
            ImageLoader.loadUrlInto((ImageView) findViewById(R.id.wifi_frame_iv), ImageLoader.getImageBaseUrl(false) + str2);
        } else if (imageResId != -1) {
            ((ImageView) findViewById(R.id.wifi_frame_iv)).setImageResource(imageResId);
        }
        // Stores true under the key chosen above, so each variant is recorded under its own name.
        AppSettings.saveBoolean(str, true);
    }

    @Override
    public final void onDestroy() {
        // Released and cleared before super.onDestroy so the ad controller is not kept past this
        // activity.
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
        showAd(AppSettings.largeBannerSize);
    }
}
