/*
 * Handles clicks in TryPlusModeDialogActivity. An actionId of 0 logs a RewardAd Play event and
 * opens the reward ad screen, and any other value finishes the dialog.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.lp.RewardAdActivity;
import jp.co.draralor.nrkj.lp.TryPlusModeDialogActivity;

public final class TryPlusClickListener implements View.OnClickListener {
    public final byte actionId;
    public final TryPlusModeDialogActivity dialog;

    public TryPlusClickListener(TryPlusModeDialogActivity dialog, byte actionId) {
        this.actionId = actionId;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                MetadataHelper.logEventWithLabel("RewardAd", "Play");
                Intent intent = new Intent(this.dialog, RewardAdActivity.class);
                // Launching through the dialog's result launcher sends the reward screen's result
                // back to the dialog, which stays open meanwhile.
                this.dialog.getResultLauncher().launch(intent);
                return;
            default:
                this.dialog.finish();
                return;
        }
    }
}
