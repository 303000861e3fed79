/*
 * Settings screen that reports whether microphone and fine-location permissions are granted and
 * routes taps on its five rows to SettingClickListener with indices 0 to 4. The layout is supplied
 * through initViews, which sets contentLayoutId for the base class. onCreate sets up the toolbar
 * and binds the views. onResume refreshes the permission icons and attaches the row listeners.
 * loadData and handleResult are left empty.
 */
package jp.co.draralor.nrkj.omotenashiGuide;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import omotenashi.SettingClickListener;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import androidx.core.content.ContextCompat;

import unnamed.ThemeColors;

/**
 * オモテナシのための各種設定画面
 */
public class OmotenashiSettingActivity extends BaseTabActivity {

    /**
     * Bound in onCreate and used in onResume, so onCreate must have run first.
     */
    public LinearLayout mikeSettingLayout, gpsSettingLayout;
    public TextView mikeSettingMessage, omotenashiWhatView, licenseView, historyClearView;
    public ImageView mikeSettingStatus, gpsSettingStatus;

    @Override
    public final void initViews() {
        contentLayoutId = R.layout.activity_omotenashi_setting;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Any failure in toolbar setup, such as getSupportActionBar returning null, is swallowed,
        // so the screen still opens with its default title and no up arrow.
        try {
            toolbar.setTitle(R.string.omotenashi);
            setTitle(R.string.omotenashi);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
        }
        try {
            // Tints the toolbar with the app's theme color. If that throws, the toolbar keeps the
            // color from the layout.
            findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getThemeColor(getApplicationContext()));
        } catch (Exception e) {
        }
        mikeSettingLayout = findViewById(R.id.mike_setting);
        mikeSettingMessage = findViewById(R.id.mike_setting_message);
        mikeSettingStatus = findViewById(R.id.mike_setting_status);
        gpsSettingLayout = findViewById(R.id.gps_setting);
        TextView gpsSettingMessage = findViewById(R.id.gps_setting_message);
        gpsSettingStatus = findViewById(R.id.gps_setting_status);
        omotenashiWhatView = findViewById(R.id.omotenashi_what);
        licenseView = findViewById(R.id.license);
        historyClearView = findViewById(R.id.history_clear);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen. The item is still passed on, and the superclass's return
        // value is what gets returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Checked on every resume, so a permission changed in system settings while away shows on
        // return. When granted, a check tinted nacolor_13 is shown and the NG message is hidden.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            mikeSettingMessage.setVisibility(View.GONE);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.check);
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.nacolor_13), PorterDuff.Mode.SRC_IN));
                mikeSettingStatus.setImageDrawable(drawable);
            }
            // The status icon is made visible only in the granted branch. When the permission is
            // denied, its visibility is left as it was.
            mikeSettingStatus.setVisibility(View.VISIBLE);
        } else {
            // When denied, the clear icon is tinted nacolor_11 and the NG message is shown.
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_action_clear_white);
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.nacolor_11), PorterDuff.Mode.SRC_IN));
                mikeSettingStatus.setImageDrawable(drawable);
            }
            mikeSettingMessage.setText(context.getResources().getString(R.string.mike_setting_ng));
            mikeSettingMessage.setVisibility(View.VISIBLE);
        }

        // Location uses the same check and clear icons and tints as the microphone. It has no
        // message to toggle, and the visibility of its status view is never changed here.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.check);
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.nacolor_13), PorterDuff.Mode.SRC_IN));
                gpsSettingStatus.setImageDrawable(drawable);
            }
        } else {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_action_clear_white);
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.nacolor_11), PorterDuff.Mode.SRC_IN));
                gpsSettingStatus.setImageDrawable(drawable);
            }
        }
        // The listeners are rebuilt on every resume. setOnClickListener replaces the earlier
        // listener, so each row keeps a single listener. Indices: 0 microphone, 1 location, 2 the
        // "what is" row, 3 license, 4 history clear.
        mikeSettingLayout.setOnClickListener(new SettingClickListener(this, 0));
        gpsSettingLayout.setOnClickListener(new SettingClickListener(this, 1));
        omotenashiWhatView.setOnClickListener(new SettingClickListener(this, 2));
        licenseView.setOnClickListener(new SettingClickListener(this, 3));
        historyClearView.setOnClickListener(new SettingClickListener(this, 4));
    }

    /**
     * Both base-class hooks are implemented as no-ops.
     */
    @Override
    public final void loadData() {
    }

    @Override
    public final void handleResult(Object msg) {

    }
}
