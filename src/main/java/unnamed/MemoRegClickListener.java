/*
 * Click listener that runs a MemoRegActivity action chosen by kind. Kind 1 finishes the activity,
 * while 0 and every other value call fetchRemoteData, so kinds 0 and 2 behave alike.
 */
package unnamed;

import android.view.View;

import jp.co.draralor.nrkj.memo.MemoRegActivity;

public final class MemoRegClickListener implements android.view.View.OnClickListener {
    public final byte kind;
    public final MemoRegActivity activity;

    public MemoRegClickListener(MemoRegActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The default branch repeats case 0, so any kind other than 1 triggers a fetch.
        switch (this.kind) {
            case 0:
                MemoRegActivity activity = this.activity;
                int initialValue = MemoRegActivity.INITIAL_VALUE;
                activity.fetchRemoteData();
                return;
            case 1:
                MemoRegActivity activity2 = this.activity;
                int initialValue2 = MemoRegActivity.INITIAL_VALUE;
                activity2.finish();
                return;
            default:
                MemoRegActivity activity3 = this.activity;
                int initialValue3 = MemoRegActivity.INITIAL_VALUE;
                activity3.fetchRemoteData();
                return;
        }
    }
}
