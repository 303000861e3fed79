/*
 * Gives AppCompat screens a common start-up. Edge-to-edge drawing is enabled before
 * super.onCreate, the title bar is dropped, and a theme is chosen from AppSettings.getFontSize()
 * and the useAltTheme flag. Then come the same screen logging and RestartActivity registration as
 * in the other base activities. Its final setContentView overloads ask for light status and
 * navigation bars and install a MultiHandler of kind 17 on the content frame. showAd creates an
 * AdController on the layout's adLayout view when first needed and tears it down when
 * TransitUtils.canShowAds() reports false.
 */
package jp.co.draralor.nrkj.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import jp.co.draralor.nrkj.R;
import jp.elvilio.adlib.cAdLayout;

import unnamed.AdController;
import unnamed.AppSettings;
import unnamed.MetadataHelper;
import unnamed.MultiHandler;
import unnamed.TransitUtils;

public abstract class BaseAppCompatSimpleActivity extends AppCompatActivity {

    public static final int UNSET = 0;
    /**
     * Null until showAd creates and starts one, and null again after showAd stops it.
     */
    public AdController adController;
    /**
     * Set to this in onCreate, so it is null before then.
     */
    public BaseAppCompatSimpleActivity activity;
    /**
     * Read only in onCreate, after super.onCreate, so a subclass must set it before calling
     * super.onCreate (for example in a field initializer) for it to change the theme and title
     * handling.
     */
    public boolean useAltTheme = false;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // EdgeToEdge 適用
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        activity = this;

        AppSettings.removePref("STARTCLASS");

        // ActionBarを消す
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // テーマを設定
        switch (AppSettings.getFontSize()) {
            case 3:
                if (useAltTheme) {
                    setTheme(R.style.Style1406ad);
                } else
                    setTheme(R.style.Style140013);
                break;
            case 4:
                if (useAltTheme) {
                    setTheme(R.style.Style1406ae);
                } else
                    setTheme(R.style.Style140014);
                break;
            case 1:
                if (useAltTheme) {
                    setTheme(R.style.Style1406af);
                } else
                    setTheme(R.style.Style140015);
                break;
            case 0:
                if (useAltTheme) {
                    setTheme(R.style.Style1406b0);
                } else
                    setTheme(R.style.Style140016);
                break;
            case 2:
            default:
                if (useAltTheme) {
                    setTheme(R.style.Style1406ac);
                } else
                    setTheme(R.style.Style140017);
                break;
        }
        // With the alternative theme the title feature is also requested through the platform
        // call, on top of supportRequestWindowFeature above.
        if (useAltTheme) requestWindowFeature(Window.FEATURE_NO_TITLE);

        final String localClassName = getLocalClassName();
        MetadataHelper.logScreen(localClassName);
        RestartActivity.pushActivity(this);
    }

    /**
     * 広告を設定
     *
     * @param adtype    広告種別
     */
    public final void showAd(String adtype) {
        // Once a controller exists, further calls while ads are allowed do nothing, so a later
        // call with a different adtype does not replace it.
        if (TransitUtils.canShowAds()) {
            if (adController == null) {
                // The lookup finds adLayout only once a layout holding it has been set through
                // setContentView.
                LinearLayout adLayout = findViewById(R.id.adLayout);
                adController = new AdController(this, adLayout, adtype);
                adController.adLayout.setSlotKind(1);
                adController.start();
            }
        } else {
            if (adController != null) {
                // Stopped and cleared so that, if ads become allowed again, the next call builds a
                // new controller.
                adController.stop();
                adController = null;
            }
        }
    }

    @Override
    public final void setContentView(int resId) {
        super.setContentView(resId);
        final Window window = getWindow();
        final View decorView = getWindow().getDecorView();
        new WindowInsetsControllerCompat(window, decorView).setAppearanceLightStatusBars(true);
        final Window window1 = getWindow();
        final View decorView1 = getWindow().getDecorView();
        new WindowInsetsControllerCompat(window1, decorView1).setAppearanceLightNavigationBars(true);
        View content = findViewById(android.R.id.content);
        // Uses MultiHandler kind 17 here, where BaseActivity uses 15.
        ViewCompat.setOnApplyWindowInsetsListener(content, new MultiHandler((byte) 17));
    }

    @Override
    public final void attachBaseContext(Context base) {
        AppSettings.applyLocale(base, this);
        super.attachBaseContext(base);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        final Window window = getWindow();
        final View decorView = getWindow().getDecorView();
        new WindowInsetsControllerCompat(window, decorView).setAppearanceLightStatusBars(true);
        final Window window1 = getWindow();
        final View decorView1 = getWindow().getDecorView();
        new WindowInsetsControllerCompat(window1, decorView1).setAppearanceLightNavigationBars(true);
        View content = findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(content, new MultiHandler((byte) 17));
    }
}
