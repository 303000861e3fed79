package unnamed;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import jp.co.draralor.nrkj.config.FaqSettingActivity;

/**
 * The return from a nested FAQ list or FAQ entry that FaqSettingActivity opened (they answer
 * RESULT_OK on back): the row that was opened (selectedIndex) is selected again, so D-pad focus
 * comes back to it.
 */
public final class FaqResultCallback implements ActivityResultCallback<ActivityResult> {
    public final FaqSettingActivity activity;

    public FaqResultCallback(FaqSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == -1 && this.activity.listView != null) {
            this.activity.listView.setSelection(this.activity.selectedIndex);
        }
    }
}
