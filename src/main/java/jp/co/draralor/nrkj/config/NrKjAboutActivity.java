/*
 * Fills an about screen with the app title and version, both formatted with the app name, a
 * support line, theme background colors, and a data-source text whose web links become clickable.
 * Buttons are wired to click listeners by byte code. Each update button goes through a dispatcher
 * that carries its own message handler.
 */
package jp.co.draralor.nrkj.config;

import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseAppCompatActivity;

import unnamed.AboutClickListener;
import unnamed.ActivityMessageHandler;
import unnamed.DeviceUtils;
import unnamed.ThemeColors;
import unnamed.ViewClickDispatcher;

public class NrKjAboutActivity extends BaseAppCompatActivity {
    public static final int aboutCode = 0;

    /**
     * Holds the formatted support line built in onCreate and stays null until then.
     */
    public String supportText;

    @Override
    protected final void init() {
        this.layoutResId = R.layout.activity_nrkj_about;
        this.layoutEnabled = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView appName = findViewById(R.id.AboutAppName);
        appName.setText(getString(R.string.title_main, getString(R.string.app_name)));
        TextView versionInfo = findViewById(R.id.versionInfo);
        versionInfo.setText(getString(R.string.version_str, getString(R.string.app_name)));

        // The formatted resource text comes first, and the fixed contact address is appended right
        // after it with no separator added here.
        supportText = getString(R.string.androidSupport, getString(R.string.app_name)) + "android-support@support.example";
        TextView email = findViewById(R.id.email);
        email.setText(supportText);

        findViewById(R.id.AboutAppName).setBackgroundColor(ThemeColors.getBackgroundColor());
        findViewById(R.id.aboutTextView).setBackgroundColor(ThemeColors.getBackgroundColor());
        findViewById(R.id.aboutTextView2).setBackgroundColor(ThemeColors.getBackgroundColor());
        findViewById(R.id.aboutTextView3).setBackgroundColor(ThemeColors.getBackgroundColor());

        // In simple mode the ad information border is removed from the layout.
        if (DeviceUtils.isSimpleMode()) {
            findViewById(R.id.ad_info_border).setVisibility(View.GONE);
        }

        TextView textView2 = findViewById(R.id.tos_view);
        textView2.setAutoLinkMask(Linkify.WEB_URLS);
        textView2.setText(getString(R.string.DataSourceText));

        Button button = findViewById(R.id.agree_button);
        button.setOnClickListener(new AboutClickListener(this, (byte) 0));

        // Each handler keeps only a weak reference to this activity, so a pending message does not
        // stop a finished activity from being collected.
        ActivityMessageHandler mLocationCheckUpdateListener = new ActivityMessageHandler((byte) 7);
        mLocationCheckUpdateListener.activityRef = new WeakReference<>(this);
        ActivityMessageHandler mCheckUpdateListener = new ActivityMessageHandler((byte) 8);
        mCheckUpdateListener.activityRef = new WeakReference<>(this);

        Button updateButton = findViewById(R.id.updateButton);
        // Handler code 8 pairs with dispatcher code 20 for the update button, and handler 7 pairs
        // with code 21 for the location update button; the pairs must stay matched as written.
        updateButton.setOnClickListener(new ViewClickDispatcher(this, mCheckUpdateListener, (byte) 20));
        Button locationUpdateButton = findViewById(R.id.locationUpdateButton);
        locationUpdateButton.setOnClickListener(new ViewClickDispatcher(this, mLocationCheckUpdateListener, (byte) 21));

        Button contactButton = findViewById(R.id.contactUsButton);
        contactButton.setOnClickListener(new AboutClickListener(this, (byte) 1));
    }
}
