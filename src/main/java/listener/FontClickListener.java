package listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.AppPrefs;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.RestartActivity;
import jp.co.draralor.nrkj.config.CustomActivity;
import unnamed.AppSettings;
import unnamed.MetadataHelper;

/**
 * The custom screen's font row: the font size choice, as the settings page offers it; a changed size
 * is stored and the app restarts to apply it.
 */
public final class FontClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    private final CustomActivity activity;
    private final int kind;

    public FontClickListener(CustomActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        new AlertDialog.Builder(activity).setTitle(R.string.label_settings_font_size)
                .setSingleChoiceItems(AppPrefs.fontNames, AppPrefs.getFontIndex(activity), this)
                .setNegativeButton(R.string.OK, null)
                .show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which != AppSettings.getFontSize()) {
            MetadataHelper.logEventWithLabel("CustomFont", activity.getResources().getStringArray(R.array.font_sizes)[which]);
            AppSettings.setFontSize(which);
            Intent intent = new Intent(activity, RestartActivity.class);
            intent.putExtra("RESTARTMESSAGE", activity.getText(R.string.MessageSettingApplyNote));
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
