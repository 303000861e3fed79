package jp.co.draralor.nrkj.config;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import jp.co.evvetro.ppsdk.geo.R;
import jp.co.draralor.nrkj.common.BaseDialogActivity;

import unnamed.ActionClickListener2;
import unnamed.ActivityMessageHandler;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.DeviceUtils;
import unnamed.LanguageUtils;
import unnamed.ProtoFieldHelper;
import unnamed.StringBuilderUtils;
import unnamed.ViewClickDispatcher;

public class AboutActivity extends BaseDialogActivity {
    public static final int defaultValue = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about_activity);

        // With buildTitle(false, false, true), the title is the app name, a space and the
        // versionName, then this suffix on a new line.
        final String OSVersion = "\n on Android OS " + Build.VERSION.RELEASE;
        TextView text = (TextView) findViewById(jp.co.evvetro.ppsdk.geo.R.id.alertTitle);
        text.setText(buildTitle(false, false, true) + OSVersion);

        ImageView imageView = (ImageView) findViewById(com.google.firebase.abt.R.id.icon);
        imageView.setImageDrawable(getResources().getDrawable(AppSettings.getPfIconResId(), null));

        if (!LanguageUtils.isJapanese()) {
            findViewById(R.id.copyright).setVisibility(View.GONE);
        }

        ActivityMessageHandler activityhandler = new ActivityMessageHandler(Looper.getMainLooper(), (byte) 0);
        // The WeakReference lets the main-looper handler reach this activity without keeping it
        // alive after it finishes.
        activityhandler.activityRef = new WeakReference<>(this);
        ((Button) findViewById(R.id.ok_button)).setOnClickListener(
                new ViewClickDispatcher(this, activityhandler, (byte) 0));

        ((TextView) findViewById(R.id.copyright_line1)).setText(getString(R.string.copyright, Calendar.getInstance().get(Calendar.YEAR)));
        // On tablets the OK button is set to GONE, so it takes no space in the layout.
        if (DeviceUtils.isTablet()) {
            findViewById(R.id.ok_button).setVisibility(View.GONE);
        }
        ((Button) findViewById(R.id.link_attribution)).setOnClickListener(new ActionClickListener2((byte) 0, this));

    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // The menu key is reported as handled, so no options menu opens over the dialog.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * version picks the prefix " Version " or a single space. pack false drops the suffix
     * entirely, so version then has no effect. If the package lookup fails, the exception is
     * logged and the suffix is only the prefix, with no version name. par selects concatThree with
     * an empty middle part instead of concatTwo.
     */
    public static String buildTitle(boolean par, boolean version, boolean pack) {
        String primitib = AppSettings.getStringRes(R.string.app_name);
        String alt = version ? " Version " : " ";
        if (pack) {
            try {
                alt = alt + AppSettings.packageManager().getPackageInfo(AppSettings.getPackageName2(), 0).versionName;
            } catch (PackageManager.NameNotFoundException exc) {
                AppHelper.logException(exc);
            }
        } else {
            alt = "";
        }
        return par
                ? ProtoFieldHelper.concatThree(primitib, "", alt)
                : StringBuilderUtils.concatTwo(primitib, alt);
    }
}
