package unnamed;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.wnavi.WMapWebviewActivity;

/**
 * The answer of the place input screen opened for the arrival field of WMapWebviewActivity
 * (kind 22): the place becomes the end (see InputResultCallback.applyPlace).
 */
public final class ArrivalResultCallback implements ActivityResultCallback<ActivityResult> {
    public final byte kind;
    public final WMapWebviewActivity activity;

    public ArrivalResultCallback(byte kind, WMapWebviewActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        InputResultCallback.applyPlace(this.activity, result, true, R.id.wmapwebviewArrivalEdit);
    }
}
