/*
 * Menu screen for the game. It wires six menu buttons to MainMenuClickListener variants, binds the
 * vibration switch to the GAME_VIB setting, sets up the toolbar on non-tablet devices and loads a
 * header image. A one-time hint toast is gated by a stored flag. handleResult receives an integer
 * status from background work: negative values show an alert, and other values open
 * RankingActivity when TransitUtils.pendingList has entries.
 */
package jp.co.draralor.nrkj.game.noutrain;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.DeviceUtils;
import unnamed.ImageLoader;
import unnamed.MainMenuClickListener;
import unnamed.SettingToggleListener;
import unnamed.TaggedAdapter;
import unnamed.ThemeColors;
import unnamed.TransitUtils;

public class MainActivity extends BaseTabActivity {

    public static final int DEFAULT_MODE = 0;

    @Override
    public final void initViews() {
        contentLayoutId = R.layout.activity_main;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All six buttons share one listener class, and the byte 0 to 5 selects the action in
        // button order.
        findViewById(R.id.button_easy)    .setOnClickListener(new MainMenuClickListener(this, (byte) 0));
        findViewById(R.id.button_hard)    .setOnClickListener(new MainMenuClickListener(this, (byte) 1));
        findViewById(R.id.button_favorite).setOnClickListener(new MainMenuClickListener(this, (byte) 2));
        findViewById(R.id.button_history) .setOnClickListener(new MainMenuClickListener(this, (byte) 3));
        findViewById(R.id.button_ranking) .setOnClickListener(new MainMenuClickListener(this, (byte) 4));
        findViewById(R.id.button_data)    .setOnClickListener(new MainMenuClickListener(this, (byte) 5));

        ((SwitchCompat)findViewById(R.id.setting_vib)).setChecked(AppSettings.getBoolean2("GAME_VIB", true));
        ((SwitchCompat)findViewById(R.id.setting_vib)).setOnCheckedChangeListener(new SettingToggleListener((byte) 1));

        // The vibration switch is visible only below Android 12 (API 31). On newer versions it is
        // hidden, but its checked state and listener are still set above.
        findViewById(R.id.setting_vib).setVisibility(Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? View.VISIBLE : View.GONE);

        // Toolbar setup is wrapped so that any exception is only logged, and the banner, toast and
        // image steps below still run.
        try {
            Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
            // On tablets the toolbar is hidden and not installed as the action bar, so
            // getSupportActionBar below can return null and the null check matters.
            if (DeviceUtils.isTablet()) {
                toolbar.setVisibility(View.GONE);
            } else {
                setSupportActionBar(toolbar);
                toolbar.setTitle(R.string.text_130812);
                setTitle(R.string.text_130812);
                toolbar.setBackgroundColor(ThemeColors.getPrimaryColor());
            }
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        }

        updateBottomBanner();

        // The flag is saved even when isBlockedFlag suppresses the toast, so the hint appears at
        // most once, on the first visit.
        if (!AppSettings.getBoolean2("PF_NOUTRAIN_SHORTCUT_TOAST", false)) {
            if (!TransitUtils.isBlockedFlag()) {
                Toast.makeText(getApplicationContext(), R.string.text_1309b9, Toast.LENGTH_LONG).show();
            }
            AppSettings.saveBoolean("PF_NOUTRAIN_SHORTCUT_TOAST", true);
        }

        // The version button stays visible only when isNotBlocked returns true.
        if(!TransitUtils.isNotBlocked()) {
            findViewById(R.id.button_version).setVisibility(View.GONE);
        }

        // The image URL is the ImageLoader base URL (requested with false) followed by a path from
        // string resources.
        String image_url = ImageLoader.getImageBaseUrl(false) + getString(R.string.text_13053e);
        ImageLoader.loadUrlInto((ImageView) findViewById(R.id.image), image_url);
    }


    @Override
    public final void onDestroy() {
        removeTopBanner();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen, and the call still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        updateBottomBanner();
    }

    @Override
    public final void loadData() {}

    @Override
    public final void handleResult(Object result) {
        // result must be an Integer, or this cast throws.
        int responseStatus = (int) result;

        // -11000 is checked before the general negative case, so it gets showAlertDialog instead
        // of the session alert.
        if (responseStatus == -11000) {
            showAlertDialog(this);
            return;
        }

        if (responseStatus < 0) {
            TaggedAdapter.showAlert(self, AppState.getSessionInfo());
            return;
        }

        // A non-negative status opens the ranking only when pendingList is non-null and non-empty;
        // otherwise nothing happens.
        if (TransitUtils.pendingList != null && TransitUtils.pendingList.size() > 0) {
            startActivity(new Intent(this, RankingActivity.class));
        }
    }
}
