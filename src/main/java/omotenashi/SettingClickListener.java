package omotenashi;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.omotenashiGuide.OmotenashiSettingActivity;

import unnamed.AppSettings;
import unnamed.DismissClickListener;

/**
 * The guide settings' rows: the microphone (0) and location (1) rows open the app's page of the
 * system settings, where the permission is changed (the screen shows the change on return);
 * "what is the guide" (2) and the licences (3) show their text; clearing the history (4) asks
 * first, then drops every kept entry.
 */
public final class SettingClickListener implements View.OnClickListener {
    private final OmotenashiSettingActivity activity;
    private final int kind;

    public SettingClickListener(OmotenashiSettingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
            case 1:
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null)));
                break;
            case 2:
                showText(R.string.omotenashi_what_text);
                break;
            case 3:
                showText(R.string.omotenashi_license_text);
                break;
            case 4:
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.omotenashi)
                        .setMessage(R.string.omotenashi_history_clear_message)
                        .setPositiveButton(R.string.ok, (dialog, which) -> AppSettings.removePref(OmotenashiSession.HISTORY_KEY))
                        .setNegativeButton(R.string.cancel, new DismissClickListener(4))
                        .show();
                break;
            default:
                break;
        }
    }

    private void showText(int textId) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.omotenashi)
                .setMessage(textId)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
