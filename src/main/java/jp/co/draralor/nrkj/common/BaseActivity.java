package jp.co.draralor.nrkj.common;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import unnamed.AppSettings;
import unnamed.ComparisonStrings;
import unnamed.DecorViewWrapper;
import unnamed.InsetsControllerApi35;
import unnamed.InsetsControllerImpl;
import unnamed.InsetsControllerLegacy;
import unnamed.MetadataHelper;
import unnamed.MultiHandler;
import unnamed.ViewInsetsHelper;

/**
 * Base for plain Activity screens. On creation it applies the saved locale, clears the STARTCLASS
 * preference, logs the screen name and registers the instance with RestartActivity.
 */
public class BaseActivity extends Activity {
    public static final int UNSET = 0;

    @Override
    public final void attachBaseContext(Context base) {
        // The locale is applied to the incoming context before the superclass attaches it, so
        // resources resolved later use that locale.
        AppSettings.applyLocale(base, this);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final Window window = getWindow();
        // This runs before super.onCreate and before any content view exists. Window setup that
        // has to come before content is installed belongs here.
        ComparisonStrings.configureWindow(window, false);
        super.onCreate(savedInstanceState);

        AppSettings.removePref("STARTCLASS");

        final String localClassName = getLocalClassName();
        MetadataHelper.logScreen(localClassName);
        RestartActivity.pushActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public final void setContentView(int resId) {
        super.setContentView(resId);
        final Window window = getWindow();
        final View decorView = getWindow().getDecorView();
        final DecorViewWrapper activity = new DecorViewWrapper(decorView);
        // The insets controller is chosen by API level: 35 and up, 30 to 34, or older. It is
        // enabled first and made visible in a second step. Each step builds its own controller
        // over a new wrapper of the same decor view.
        final int sdkInt1 = Build.VERSION.SDK_INT;
        (sdkInt1 >= 35 ? new InsetsControllerApi35(window, activity) :
                sdkInt1 >= 30 ? new InsetsControllerImpl(window, activity) :
                        new InsetsControllerLegacy(window, activity)).setEnabled(true);
        final Window window1 = getWindow();
        final View decorView1 = getWindow().getDecorView();
        final DecorViewWrapper decorViewWrapper1 = new DecorViewWrapper(decorView1);
        final int sdkInt2 = Build.VERSION.SDK_INT;
        (sdkInt2 >= 35 ? new InsetsControllerApi35(window1,
                decorViewWrapper1) : sdkInt2 >= 30 ? new InsetsControllerImpl(window1,
                decorViewWrapper1) : new InsetsControllerLegacy(window1, decorViewWrapper1)).setVisible(true);
        // The content frame is filled by super.setContentView, so the insets listener is attached
        // last. Both setContentView overloads must stay identical.
        View content = findViewById(android.R.id.content);
        ViewInsetsHelper.setOnApplyWindowInsetsListener(content, new MultiHandler((byte) 15));
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        final Window window = getWindow();
        final View decorView = getWindow().getDecorView();
        final DecorViewWrapper activity = new DecorViewWrapper(decorView);
        final int sdkInt1 = Build.VERSION.SDK_INT;
        (sdkInt1 >= 35 ? new InsetsControllerApi35(window, activity) :
                sdkInt1 >= 30 ? new InsetsControllerImpl(window, activity) :
                        new InsetsControllerLegacy(window, activity)).setEnabled(true);
        final Window window1 = getWindow();
        final View decorView1 = getWindow().getDecorView();
        final DecorViewWrapper decorViewWrapper1 = new DecorViewWrapper(decorView1);
        final int sdkInt2 = Build.VERSION.SDK_INT;
        (sdkInt2 >= 35 ? new InsetsControllerApi35(window1,
                decorViewWrapper1) : sdkInt2 >= 30 ? new InsetsControllerImpl(window1,
                decorViewWrapper1) : new InsetsControllerLegacy(window1, decorViewWrapper1)).setVisible(true);
        View content = findViewById(android.R.id.content);
        ViewInsetsHelper.setOnApplyWindowInsetsListener(content, new MultiHandler((byte) 15));
    }
}
