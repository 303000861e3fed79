/*
 * Dialog button handler whose byte kind picks the action. Kind 0 records the active banner's event
 * key and launches the stored Intent; any other kind applies a NumberPicker choice to a
 * TimerSettingSwapActivity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.NumberPicker;

import jp.co.draralor.nrkj.timer.TimerSettingSwapActivity;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final byte kind;
    public final Object owner;
    public final Object payload;

    public DialogClickHandler(Object owner, Object payload, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {

        byte kind = this.kind;
        Object owner = this.owner;
        Object payload = this.payload;

        switch (kind) {
            case 0: {
                BannerHost bannerAct = (BannerHost) owner;
                Intent intent2 = (Intent) payload;
                // The flag is saved under the banner's "event_key" extra only when that key is
                // non-empty; the Intent starts either way.
                if (!TextUtils.isEmpty(ComparisonStrings.activeBanner.extras.optString("event_key"))) {
                    AppSettings.saveBoolean(ComparisonStrings.activeBanner.extras.optString("event_key"), true);
                }
                Intent intent = intent2;
                bannerAct.activity.startActivity(intent);
                break;
            }
            default: {
                NumberPicker np = (NumberPicker) payload;
                np.getValue();
                TimerSettingSwapActivity activity = (TimerSettingSwapActivity) owner;
                // The stored hour is the picker value plus 4, so picker value 2 sets swapHour to
                // 6; refreshViews then redraws with it before the dialog is cancelled.
                activity.swapHour = np.getValue() + 4;
                activity.refreshViews();

                dialog.cancel();
                break;
            }

        }
    }
}
