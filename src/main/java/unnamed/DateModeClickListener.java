/*
 * Stores the date mode chosen in a dialog: mode 0 saves "0" and any other mode saves "1" under the
 * date_mode resource key, showing a long toast first only when the language is Japanese, then
 * cancels the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import jp.co.evvetro.ppsdk.geo.R;

public final class DateModeClickListener implements DialogInterface.OnClickListener {
  public final byte mode;
  public final FragmentActivity activity;

  public DateModeClickListener(FragmentActivity activity, byte mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    FragmentActivity activity = this.activity;
    // Only 0 is matched, so every non-zero mode byte takes the default branch and saves "1".
    switch (mode) {
      case 0:
        if (LanguageUtils.isJapanese()) {
          Toast.makeText(activity, R.string.alert_toast_date_mode, Toast.LENGTH_LONG).show();
        }
        AppSettings.saveStringByRes(R.string.date_mode, "0");
        dialogInterface.cancel();
        return;
      default:
        if (LanguageUtils.isJapanese()) {
          Toast.makeText(activity, R.string.alert_toast_date_mode, Toast.LENGTH_LONG).show();
        }
        AppSettings.saveStringByRes(R.string.date_mode, "1");
        dialogInterface.cancel();
    }
  }
}
