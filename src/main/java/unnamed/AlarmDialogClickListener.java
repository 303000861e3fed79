/*
 * Handles a choice in an alarm-time list dialog. The settings screen first checks the chosen item
 * position. A valid position is stored in the departure or arrival alarm list for the given slot,
 * the list is redrawn and the dialog closes. An invalid choice shows a short toast and leaves the
 * dialog open.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.alarm.AlarmSettingActivity;

public final class AlarmDialogClickListener implements DialogInterface.OnClickListener {
    public final AlarmSettingActivity activity;
    public final byte kind;
    public final int index;

     public AlarmDialogClickListener(AlarmSettingActivity activity, int kind, int index) {
         this.activity = activity;
         // Narrowed to a byte. onClick stores a value only for kinds 5 and 6; for any other kind a
         // valid choice just refreshes the list and dismisses the dialog.
         this.kind = (byte) kind;
         this.index = index;
    }

    @Override // DialogInterface$OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        int[] media = AlarmSettingActivity.streamTypes;

        AlarmSettingActivity alarmSettingActivity = this.activity;
        byte kind = this.kind;
        int index = this.index;
        if (alarmSettingActivity.isValidTime(which, kind, index)) {
            if (kind == 5) {
                alarmSettingActivity.departureAlarms.set(index, which);
            } else if (kind == 6) {
                alarmSettingActivity.arrivalAlarms.set(index, which);
            }
            alarmSettingActivity.refreshList();
            dialog.dismiss();
            return;
        }
        Toast.makeText(this.activity.getApplicationContext(), R.string.text_130135, Toast.LENGTH_SHORT).show();
    }
}
