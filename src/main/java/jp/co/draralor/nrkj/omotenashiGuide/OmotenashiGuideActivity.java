/*
 * Hosts the guide screen. It sets up the toolbar, then starts a microphone session if RECORD_AUDIO
 * is already granted; otherwise it shows a dialog whose OK button goes to
 * PermissionRequestClickListener. A session is created either in onCreate (argument 0) or in
 * onRequestPermissionsResult (argument 1) and kept in omotenashiSession. onResume reads the
 * session to show a loading label, and onDestroy uses it to stop the microphone sensor. The info
 * menu item opens OmotenashiSettingActivity.
 */
package jp.co.draralor.nrkj.omotenashiGuide;

import dialog.PermissionRequestClickListener;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import unnamed.LanguageUtils;

import omotenashi.OmotenashiClickListener;
import omotenashi.OmotenashiSensorStarter;
import omotenashi.OmotenashiSession;

import unnamed.AppState;
import unnamed.DismissClickListener;

import java.util.EnumSet;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.dalratix.omotenashiguidelib.OmotenashiGuide;

import unnamed.ThemeColors;

import unnamed.MetadataHelper;

/**
 * Omotenashi guide screen; starts listening through the microphone once recording is permitted.
 */
public class OmotenashiGuideActivity extends BaseTabActivity {

    /**
     * Null until a session is started, which needs microphone permission; onResume and onDestroy
     * check for that.
     */
    public OmotenashiSession omotenashiSession;

    public TextView historyButton;
    public TextView spotButton;
    public TextView loadingView;

    public static final int DEFAULT_MODE = 0;

    @Override
    public final void loadData() {
    }

    @Override
    public final void handleResult(final Object result) {
    }

    @Override
    public final void initViews() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_omotenashi_guide);

        //Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Any exception while styling the toolbar is ignored, leaving the title or color as it
        // was.
        try {
            toolbar.setTitle("");
            setTitle("");
            toolbar.setBackgroundColor(ThemeColors.getToolbarColor(getApplicationContext()));
            if( getSupportActionBar() != null ){
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } catch (Exception ignored) {
        }

        //Load View
        historyButton = findViewById(R.id.omotenashi_history);
        spotButton = findViewById(R.id.omotenashi_spot);
        ImageView cImage = findViewById(R.id.image);

        loadingView = findViewById(R.id.loading);

        // -1 is PackageManager.PERMISSION_DENIED. The dialog shows a fixed Japanese message when
        // LanguageUtils.isJapanese() is true, and the mic_for_announce string otherwise.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.RECORD_AUDIO") == -1) {
            new AlertDialog.Builder(context)
                    .setTitle(getString(R.string.app_fullname))
                    .setMessage(LanguageUtils.isJapanese() ? "マイクの権限許可と受信のためのデータ同期が必要です。" : context.getString(R.string.mic_for_announce))
                    .setPositiveButton(getString(R.string.ok), new PermissionRequestClickListener(this, 1))
                    .setNegativeButton(getString(R.string.cancel), new DismissClickListener(1))
                    .show();
        } else {
            // Permission is already granted, so the session starts right away.
            omotenashiSession = new OmotenashiSensorStarter(this, 0);
            omotenashiSession.start(context);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.omotenashi_info, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops only the Mic sensor mode of the session's guide. This is skipped when no session
        // was ever started.
        if (omotenashiSession != null){
            omotenashiSession.guide.stop(EnumSet.of(OmotenashiGuide.SensorModeEnum.Mic));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // Home finishes the screen. Both item checks run, and the call still reaches the
        // superclass.
        if (item.getItemId() == android.R.id.home) finish();
        if (item.getItemId() == R.id.omotenashi_info)
            startActivity(new Intent(context, OmotenashiSettingActivity.class));
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(final Menu menu) {
        // SRC_IN repaints the info icon in nacolor_9 while keeping its shape.
        menu.findItem(R.id.omotenashi_info).getIcon().setColorFilter(
                new PorterDuffColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.nacolor_9), PorterDuff.Mode.SRC_IN));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] results) {
        super.onRequestPermissionsResult(requestCode, permissions, results);
        // Checks every permission in the result but acts only on RECORD_AUDIO, whatever the
        // requestCode; 0 is PERMISSION_GRANTED. The outcome is logged as "true" or "false". A
        // grant starts a new session, and a denial schedules a Japanese toast.
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals("android.permission.RECORD_AUDIO")) {
                MetadataHelper.logEventWithLabel("RECORD_AUDIO", Boolean.toString(results[i] == 0));
                if (results[i] == 0) {
                    omotenashiSession = new OmotenashiSensorStarter(this, 1);
                    omotenashiSession.start(context);
                } else {
                    AppState.scheduleToast(context, "マイクの権限が許可されていません。アプリ情報の「権限」から設定してください。");
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Click listeners are rebuilt on every resume.
        historyButton.setOnClickListener(new OmotenashiClickListener(this, 0));
        spotButton.setOnClickListener(new OmotenashiClickListener(this, 1));
        // The loading label appears only while a session exists and its guide reports the Mic
        // sensor active; otherwise it is hidden.
        if (omotenashiSession != null && omotenashiSession.guide.getSensorState(OmotenashiGuide.SensorModeEnum.Mic)) {
            loadingView.setText(LanguageUtils.isJapanese() ? context.getResources().getString(R.string.sound_loading) : context.getResources().getString(R.string.loading));
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }
}
