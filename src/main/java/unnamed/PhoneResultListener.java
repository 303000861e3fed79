/*
 * Activity result callback for RouteSearchResultActivity. When the result is OK and carries a
 * PHONE extra, it shows a dialog built from string resources. The dialog's positive button passes
 * this listener and the result to DialogActionListener3, and its neutral button uses
 * DialogClickListener3.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

public final class PhoneResultListener implements ActivityResultCallback<ActivityResult> {
    public final RouteSearchResultActivity activity;

    public PhoneResultListener(final RouteSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(final ActivityResult o) {
        final ActivityResult activityResult = o;
        // A null result, any other result code, or a result without the PHONE key does nothing.
        if (activityResult != null) {
            final Intent data = activityResult.getData();
            // Goes ahead only when the result code equals -1, the value of Activity.RESULT_OK, and the returned
            // extras hold a PHONE entry.
            if (activityResult.getResultCode() == -1 && data != null && data.getExtras() != null && data.getExtras().containsKey("PHONE")) {
                data.getExtras().getString("PHONE");
                final RouteSearchResultActivity activity = this.activity;
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
                builder.setTitle(R.string.text_1301d6);
                builder.setMessage(R.string.text_1301d2);
                builder.setPositiveButton(R.string.text_130e7e, new DialogActionListener3(this, activityResult, (byte) 14));
                builder.setNeutralButton(R.string.text_13094d, new DialogClickListener3((byte) 27));
                // The dialog is not shown while the activity is finishing.
                if (!activity.isFinishing()) {
                    builder.show();
                }
            }
        }
    }

    public PhoneResultListener(final RouteSearchResultActivity activity, final BaseTabActivity tabActivity) {
        this.activity = activity;
    }
}
