/*
 * Gives plain Activity screens a common setup: the incoming context goes to
 * AppSettings.applyLocale before it is attached, and onCreate clears the "STARTCLASS" preference,
 * logs the local class name through MetadataHelper and registers the instance with
 * RestartActivity. Both setContentView overloads are final and do the same work after inflating.
 * They ask for light status and navigation bars and install a MultiHandler of kind 15 as the
 * content frame's window-insets listener, so subclasses get this just by calling setContentView.
 */
package jp.co.draralor.nrkj.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import unnamed.AppSettings;
import unnamed.ComparisonStrings;
import unnamed.MetadataHelper;
import unnamed.MultiHandler;

public class BaseActivity extends Activity {
    public static final int UNSET = 0;

    @Override
    public final void attachBaseContext(Context base) {
        AppSettings.applyLocale(base, this);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final Window window = getWindow();
        // Runs before super.onCreate and passes false, while setContentView later turns light
        // status and navigation bars on; a screen that never calls setContentView keeps only this
        // earlier setting.
        ComparisonStrings.setSystemBarsLight(window, false);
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
        // The insets controller (its implementation chosen by API level) turns on light status
        // bars first and light navigation bars in a second step. Each step builds its own
        // controller over the same decor view.
        new WindowInsetsControllerCompat(window, decorView).setAppearanceLightStatusBars(true);
        final Window window1 = getWindow();
        final View decorView1 = getWindow().getDecorView();
        new WindowInsetsControllerCompat(window1, decorView1).setAppearanceLightNavigationBars(true);
        View content = findViewById(android.R.id.content);
        // Each setContentView call installs a new handler on the same content frame, replacing the
        // one set before.
        ViewCompat.setOnApplyWindowInsetsListener(content, new MultiHandler((byte) 15));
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
        ViewCompat.setOnApplyWindowInsetsListener(content, new MultiHandler((byte) 15));
    }
}
