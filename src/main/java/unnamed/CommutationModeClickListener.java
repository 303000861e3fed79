/*
 * Click handler for CommutationExtendKeiroActivity whose byte picks a selectedMonth value from 0
 * to 3. The activity rebinds its details only when that value actually changes.
 */
package unnamed;

import android.view.View;

import jp.co.draralor.nrkj.commutationsearch.CommutationExtendKeiroActivity;

public final class CommutationModeClickListener implements View.OnClickListener {
    public final CommutationExtendKeiroActivity activity;
    /**
     * Values 0, 1 and 2 select themselves, and any other byte selects 3.
     */
    public final byte mode;

    public CommutationModeClickListener(CommutationExtendKeiroActivity commutationExtendKeiroActivity, byte b) {
        this.mode = b;
        this.activity = commutationExtendKeiroActivity;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.mode;
        CommutationExtendKeiroActivity commutationExtendKeiroActivity = this.activity;
        switch (b) {
            case (byte) 0:
                // The rebind runs only on a change, so tapping the button already chosen does
                // nothing. For example, mode 2 while selectedMonth is already 2 skips
                // bindKeiroDetails entirely.
                if (commutationExtendKeiroActivity.selectedMonth != 0) {
                    commutationExtendKeiroActivity.selectedMonth = 0;
                    commutationExtendKeiroActivity.bindKeiroDetails();
                }
                return;
            case (byte) 1:
                if (commutationExtendKeiroActivity.selectedMonth != 1) {
                    commutationExtendKeiroActivity.selectedMonth = 1;
                    commutationExtendKeiroActivity.bindKeiroDetails();
                }
                return;
            case (byte) 2:
                if (commutationExtendKeiroActivity.selectedMonth != 2) {
                    commutationExtendKeiroActivity.selectedMonth = 2;
                    commutationExtendKeiroActivity.bindKeiroDetails();
                }
                return;
            // This branch covers 3 and any unexpected byte, so through this listener the field
            // only ever takes values 0 to 3.
            default:
                if (commutationExtendKeiroActivity.selectedMonth != 3) {
                    commutationExtendKeiroActivity.selectedMonth = 3;
                    commutationExtendKeiroActivity.bindKeiroDetails();
                }
                return;
        }
    }
}
