package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import jp.co.draralor.nrkj.common.RestartActivity;
import jp.co.draralor.nrkj.theme.ThemeSettingActivity;

/**
 * The reset button of the theme settings' reset confirmation (kind 0): the theme settings go back
 * to the default (both theme keys -1) and the app restarts, as RouteSearchActivity's
 * resetThemeAndRestart does.
 */
public final class ResetConfirmListener implements DialogInterface.OnClickListener {
    public final ThemeSettingActivity activity;
    public final byte kind;

    public ResetConfirmListener(ThemeSettingActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppSettings.saveInt(-1, "PF_NOMAL_THEME2");
        AppSettings.saveInt(-1, "PF_THEME_UPDATE_NEED2");
        this.activity.startActivity(new Intent(this.activity, RestartActivity.class));
        this.activity.finish();
    }
}
