package unnamed;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import jp.co.draralor.nrkj.commutationsearch.CommutationSearchActivity;

/**
 * Results of the screens the commuter pass search opens. Kinds 0 to 5: the station input for
 * from, to and via 1 to 4 (station types 1 to 6); kind 6: the try-Plus dialog, whose OK (a
 * watched reward ad) lets this search run without Plus; kind 7: the voice input, whose result
 * (REQUEST_VOICE) names the fields itself.
 */
public final class LauncherResultListener implements ActivityResultCallback<ActivityResult> {
    public final CommutationSearchActivity activity;
    public final byte kind;

    public LauncherResultListener(CommutationSearchActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        if (result.getResultCode() != -1) {
            return;
        }
        CommutationSearchActivity activity = this.activity;
        if (this.kind == 6) {
            activity.rewardOk = true;
            activity.startSearch(-1);
            return;
        }
        Intent data = result.getData();
        activity.onStationResult(this.kind == 7 ? 1 : this.kind + 1, data != null ? data.getExtras() : null);
    }
}
