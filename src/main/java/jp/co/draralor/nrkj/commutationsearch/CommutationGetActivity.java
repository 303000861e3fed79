/*
 * Fetches a commuter pass through a TicketTask as soon as the screen is created, then reacts to
 * the Integer code passed to handleResult. Code 185 saves the commutation flag, opens
 * CommutationGetResultActivity and finishes this screen. Every other code shows an alert, and -33
 * also removes the flag first.
 */
package jp.co.draralor.nrkj.commutationsearch;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import unnamed.SessionState;
import unnamed.AppSettings;
import unnamed.CommutationGetDialogListener;
import unnamed.ImageLoader;
import unnamed.TicketTask;

public class CommutationGetActivity extends BaseTabActivity {

    public static final int defaultCode = 0;

    @Override
    public final void initViews() {
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void handleResult(Object what) {
        int res = (Integer) what;
        if (res == 185) { // 定期取得成功
            AppSettings.saveBoolean("commutation", true); // 定期有効

            final Intent intent = new Intent(this, CommutationGetResultActivity.class);
            // REORDER_TO_FRONT brings an existing result screen instance forward instead of
            // stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);

            finish();
            return;
        } else {
            if (res == -33) {
                AppSettings.removePref("commutation");
            }
            String msg = SessionState.getAlertTextOrNull();
            String title = ImageLoader.getAppLabel();
            // With server text, the server-error phrase inside it is replaced by its substitute;
            // without it, the generic failure string is shown. The two dialogs pass 0 and 1 to
            // their listeners. No dialog is built while the activity is finishing, since showing
            // one on a finishing window can fail.
            if (msg != null) {
                if (!this.isFinishing()) {
                    new AlertDialog.Builder(this).setIcon(R.drawable.draralor_icon).setTitle(title)
                            .setMessage(msg.replace(getString(R.string.train_server_error_msg), getString(R.string.train_server_error_msg_replace)))
                            .setPositiveButton(android.R.string.ok,
                                    new CommutationGetDialogListener(this, (byte) 0))
                            .create().show();
                }
            } else {
                if (!this.isFinishing()) {
                    new AlertDialog.Builder(this).setIcon(R.drawable.draralor_icon).setTitle(title)
                            .setMessage(R.string.comm_getfails)
                            .setPositiveButton(android.R.string.ok,
                                    new CommutationGetDialogListener(this, (byte) 1))
                            .create().show();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The request is the search URL plus fixed parameters. Its result reaches handleResult
        // above.
        String request = AppSettings.buildSearchUrl(true, true) + "&c=110&p=150&force=1";
        httpTask = new TicketTask(CommutationGetActivity.this);
        httpTask.execute(this, request, 15);

     }

}
