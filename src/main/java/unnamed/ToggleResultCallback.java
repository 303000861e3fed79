package unnamed;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.wnavi.WMapWebviewActivity;

/**
 * The answer of the place input screen opened for the start field of the swapped input row of
 * WMapWebviewActivity (kind 19): the place becomes the start (see InputResultCallback.applyPlace).
 */
public final class ToggleResultCallback implements ActivityResultCallback<ActivityResult> {
    public final byte kind;
    public final WMapWebviewActivity activity;

    public ToggleResultCallback(byte kind, WMapWebviewActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        InputResultCallback.applyPlace(this.activity, result, false, R.id.wmapwebviewAnotherEdit);
    }
}
