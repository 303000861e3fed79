/*
 * A themed dialog-style screen promoting a character theme. Optional intent extras override the
 * header image name, the landing page, the coupon and web URLs, and the free and original-theme
 * flags. The positive button gets those URLs. The neutral button gets its own listener, and the
 * negative button is hidden. The header image loads from the image base URL. A non-empty SANRIOPF
 * value is saved under THEME_DIALOG. A large banner ad is shown on each resume and released on
 * destroy.
 */
package jp.co.draralor.nrkj.routesearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseAppCompatSimpleActivity;

import unnamed.ActionClickListener4;
import unnamed.ActivityClickListener;
import unnamed.AppSettings;
import unnamed.ImageLoader;

public class SanrioDialogActivity extends BaseAppCompatSimpleActivity {

    /**
     * Theme id used when no THEME_ID extra is given.
     */
    public static final int DEFAULT_THEME = 0;
    public boolean sanrioFree;
    public boolean originalTheme;
    public int themeId;
    /**
     * Holds a reference to this activity, set in onCreate.
     */
    public SanrioDialogActivity activity2;

    public SanrioDialogActivity() {
        sanrioFree = false;
        originalTheme = false;
        themeId = DEFAULT_THEME;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is in place when the base onCreate runs.
        useAltTheme = true;
        super.onCreate(savedInstanceState);
        activity2 = this;

        setContentView(R.layout.activity_sanrio_dialog);

        // The header image name defaults to a string resource; a SANRIORES extra replaces it.
        String sanriores = getString(R.string.theme_movie_sl);

        String sanrioLP = "sanrio";
        String dateSt = "";

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Each extra replaces its default only when its key is present. A key present with a null
        // value still replaces the default.
        if (extras != null && extras.containsKey("SANRIOLP")) {
            sanrioLP = extras.getString("SANRIOLP");
        }

        if (extras != null && extras.containsKey("THEME_ID")) {
            themeId = extras.getInt("THEME_ID");
        }

        if (extras != null) {
            extras.containsKey("THEME_ID_DEBUG");
        }

        if (extras != null && extras.containsKey("SANRIORES")) {
            sanriores = extras.getString("SANRIORES");
        }

        // This value is later written to the THEME_DIALOG setting, but only when it is non-empty.
        if (extras != null && extras.containsKey("SANRIOPF")) {
            dateSt = extras.getString("SANRIOPF");
        }

        if (extras != null && extras.containsKey("SANRIOFREE")) {
            sanrioFree = extras.getBoolean("SANRIOFREE");
        }

        if (extras != null && extras.containsKey("ORIGINALTHEME")) {
            originalTheme = extras.getBoolean("ORIGINALTHEME");
        }

        String couponUrl = "";
        if (extras != null && extras.containsKey("COUPON_URL")) {
            couponUrl = extras.getString("COUPON_URL");
        }

        String themeWebUrl = "";
        if (extras != null && extras.containsKey("THEME_WEB_URL")) {
            themeWebUrl = extras.getString("THEME_WEB_URL");
        }

        ((Button)findViewById(R.id.sanrio_dialog_positive)).setText(R.string.yes_i_want);
        // The positive listener receives the coupon URL, theme web URL and landing page name. Both
        // URLs default to "" when their extras are absent.
        findViewById(R.id.sanrio_dialog_positive).setOnClickListener(new ActivityClickListener(this, couponUrl, themeWebUrl, sanrioLP, (byte) 2));
        findViewById(R.id.sanrio_dialog_neutral).setOnClickListener(new ActionClickListener4((byte) 21, this));
        findViewById(R.id.sanrio_dialog_negative).setVisibility(View.GONE);

        String base = ImageLoader.getImageBaseUrl(false);
        // The URL is built as the image base URL followed by the image name.
        ImageLoader.loadUrlInto((ImageView) findViewById(R.id.sanrio_image_header), base + sanriores);

        if (!TextUtils.isEmpty(dateSt)) {
            AppSettings.saveString("THEME_DIALOG", dateSt);
        }
    }

    @Override
    public final void onDestroy() {
        // The ad controller is destroyed and nulled before super.onDestroy, so it is released only
        // once.
        if (adController != null) {
            adController.destroy();
            adController = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Called on every resume, so the banner ad is requested again each time the screen
        // returns.
        showAd(AppSettings.largeBannerSize);
    }
}
