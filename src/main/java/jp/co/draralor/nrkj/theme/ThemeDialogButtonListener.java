package jp.co.draralor.nrkj.theme;

import android.app.AlertDialog;
import android.view.View;

import jp.co.draralor.nrkj.common.BaseTabActivity;

/**
 * "Apply" of a grid theme's dialog (ThemeBaseTabActivity.showThemeDialog): closes the dialog; a
 * locked theme leads to its membership guide (sendThemeEvent), any other is applied.
 */
final class ThemeDialogButtonListener implements View.OnClickListener {
    final ThemeBaseTabActivity owner;
    final AlertDialog dialog;
    final int theme;
    final int themeNo;
    final boolean isChara;
    final BaseTabActivity activity;

    ThemeDialogButtonListener(ThemeBaseTabActivity owner, AlertDialog dialog, int theme, int themeNo, boolean isChara,
            BaseTabActivity activity) {
        this.owner = owner;
        this.dialog = dialog;
        this.theme = theme;
        this.themeNo = themeNo;
        this.isChara = isChara;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (ThemeColors.isLocked(theme, owner.prefs)) {
            owner.sendThemeEvent(theme);
        } else {
            ThemeBaseTabActivity.applyTheme(owner, theme, themeNo);
        }
    }
}
