/*
 * Builds and shows a dialog on the other-menu screen whose message is the finish message and the
 * finish date information on two lines. The positive button hands off to an OtherMenuClickListener
 * in mode 6, and the negative button goes to a CancelClickListener.
 */
package unnamed;

import android.app.AlertDialog;

import jp.co.lorrara.networkreachability.R;
import jp.co.draralor.nrkj.other.OtherMenuActivity;

public final class AppInfoDialogTask extends AppState2 {
  public final OtherMenuActivity activity;

  public AppInfoDialogTask(OtherMenuActivity activity) {
    super((byte) 24);
    this.activity = activity;
  }

  @Override // unnamed.AppState2
  public final void run() {
    ResponseParser resClass = OtherMenuActivity.accountInfo;
    OtherMenuActivity otherMenuActivity = this.activity;
    AlertDialog.Builder builder = new AlertDialog.Builder(otherMenuActivity.self);
    builder.setTitle(R.string.app_name);
    builder.setMessage(
        otherMenuActivity.getString(R.string.label_finish_message) + "\n" + otherMenuActivity.getString(
            R.string.label_finish_date_information));
    builder.setPositiveButton(R.string.label_ticket_code, new OtherMenuClickListener(
        otherMenuActivity, (byte) 6));
    builder.setNegativeButton(R.string.btn_cancel, new CancelClickListener((byte) 24));
    // The dialog is shown only while the activity is not finishing, so no window is attached to an
    // activity that is being torn down.
    if (!otherMenuActivity.isFinishing()) {
      builder.show();
    }
  }
}
