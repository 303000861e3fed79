/*
 * Runs the theme settings screen. Two switches show the PF_EVENT_THEME and PF_EVENT_VOICE
 * settings, both reading as true when unset, and hand changes to tagged listeners. Views tagged
 * with the theme image key, up to two levels deep, get a black background. The menu offers a reset
 * confirmation dialog. handleResult turns integer result codes into an offline dialog, a
 * maintenance toast, or a generic alert.
 */
package jp.co.draralor.nrkj.theme;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import unnamed.CheckedChangeListener;
import unnamed.ThemeColors;
import unnamed.ButtonClickListener2;
import unnamed.PositiveClickListener;
import unnamed.ThemeSettingClickListener;
import unnamed.ResetConfirmListener;
import unnamed.DeviceUtils;
import unnamed.AppState;
import unnamed.TransitUtils;
import unnamed.AppSettings;
import unnamed.TaggedAdapter;
import unnamed.SettingToggleListener;

public class ThemeSettingActivity extends BaseTabActivity {
    public static final int initialValue = 0;

    @Override
    public final void initViews() {
        contentLayoutId = R.layout.activity_theme_setting;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        try {
            toolbar.setTitle(R.string.option_theme_settings);
            setTitle(R.string.option_theme_settings);
            // getSupportActionBar can return null, and the resulting NullPointerException is
            // caught and ignored here.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {
        }

        try {
            findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getToolbarColor());
        } catch (Exception ignored) {
        }

        // Tablets hide the toolbar altogether.
        if (DeviceUtils.isTablet() && toolbar != null) {
            try {
                toolbar.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
        }

        SwitchCompat useTheme = findViewById(R.id.switch_theme);
        SwitchCompat usePlayVoice = findViewById(R.id.switch_voice);

        // An unset value reads as true. applyTheme in ThemeApiBaseTabActivity can save this key as
        // false for old code versions.
        useTheme.setChecked(AppSettings.getBoolean2("PF_EVENT_THEME", true));
        useTheme.setOnCheckedChangeListener(new CheckedChangeListener((byte) 5, this));

        usePlayVoice.setChecked(AppSettings.getBoolean2("PF_EVENT_VOICE", true));
        usePlayVoice.setOnCheckedChangeListener(new SettingToggleListener((byte) 3));

        // The banner shows only while TransitUtils reports not blocked.
        findViewById(R.id.banner_box).setVisibility(TransitUtils.isNotBlocked() ? View.VISIBLE : View.GONE);

        LinearLayout settingsBox = findViewById(R.id.setting_box);
        // Only direct children, and the children of direct LinearLayout children, are checked.
        // Tagged views nested deeper keep their background. Tags are compared by equals against
        // the string resource.
        for (int i = 0; i < settingsBox.getChildCount(); i++) {
            View child = settingsBox.getChildAt(i);
            if (child.getTag() != null && child.getTag().equals(getString(R.string.key_theme_image))) {
                child.setBackgroundColor(AppSettings.getColor2(R.color.black));
            }
            if (child instanceof LinearLayout) {
                for (int j = 0; j < ((LinearLayout) child).getChildCount(); j++) {
                    View grandChild = ((LinearLayout) child).getChildAt(j);
                    if (grandChild.getTag() != null && grandChild.getTag().equals(getString(R.string.key_theme_image))) {
                        grandChild.setBackgroundColor(AppSettings.getColor2(R.color.black));
                    }
                }
            }
        }

        findViewById(R.id.button_contact).setOnClickListener(new ThemeSettingClickListener(ThemeSettingActivity.this, (byte) 0));
        findViewById(R.id.button_maintenance).setOnClickListener(new ThemeSettingClickListener(ThemeSettingActivity.this, (byte) 1));

        // The view count is always hidden on this screen.
        findViewById(R.id.view_count).setVisibility(View.GONE);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.theme_setting_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.option_transit) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.option_transit_dialog_message);
            builder.setPositiveButton(R.string.common_ag_reset, new ResetConfirmListener(this, (byte) 0));
            builder.setNegativeButton(R.string.common_query_label_return, new ButtonClickListener2((byte) 16));
            // The reset dialog is built on each tap but shown only if the activity is not
            // finishing.
            if (!isFinishing()) builder.show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // findItem returns null when the inflated menu lacks this item, hence the check.
        MenuItem themeSetting = menu.findItem(R.id.setting_theme);
        if (themeSetting != null) {
            themeSetting.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void handleResult(Object data) {
        // data must be an Integer: another type throws ClassCastException, and null throws
        // NullPointerException on unboxing.
        int param = (Integer) data;

        // Code 173 shows the offline dialog with the notice text between two messages. Code 174
        // shows a long toast. Every other code shows an alert built from the unused info text.
        if (param == 173) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.map_web_offline) + "\n\n" + AppState.getNoticeText() + "\n\n" + getString(R.string.map_web_offline_sub));
            builder.setPositiveButton(R.string.common_queue_ok, new ButtonClickListener2((byte) 12));
            builder.setNeutralButton(R.string.common_query_error_readmore, new PositiveClickListener((byte) 7, this));
            if (!isFinishing()) builder.show();
        } else if (param == 174) {
            Toast t = Toast.makeText(getApplicationContext(), R.string.map_web_under_maintenance, Toast.LENGTH_LONG);
            t.show();
        } else {
            String jsonErr = AppState.getUnusedInfo();
            TaggedAdapter.showAlert(this, jsonErr);
        }
    }

}
