package unnamed;

import android.content.DialogInterface;

import jp.co.draralor.nrkj.timer.TimerSettingActivity;

/**
 * The buttons of the plain notice dialogs (OK, close, back, cancel): every kind only closes the
 * dialog, which the alert does by itself after the click; the kind only tells which notice it is
 * (for example 2 edit history hint, 3 location permission, 4 and 5 history confirmations, 6 and 11
 * no mail app, 8 banner, 9 used coupon, 10 unregistered app, 12 and 13 route map not updated,
 * 14 theme list error, 15 flip notice, 16 temporary registration and theme reset, 18 shop without
 * a map). Built with the timer settings screen it is the timer theme choice: the chosen index is
 * saved as "PF_TIMER_SETTING_THEME" and the dialog closes.
 */
public final class ButtonClickListener2 implements DialogInterface.OnClickListener {
    public final byte kind;
    public final TimerSettingActivity timerSettingActivity;

    public ButtonClickListener2(byte kind) {
        this.kind = kind;
        this.timerSettingActivity = null;
    }

    public ButtonClickListener2(TimerSettingActivity timerSettingActivity) {
        this.kind = 0;
        this.timerSettingActivity = timerSettingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.timerSettingActivity != null) {
            AppSettings.saveInt(which, "PF_TIMER_SETTING_THEME");
            dialog.dismiss();
        }
    }
}
