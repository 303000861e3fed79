package unnamed;

import android.view.View;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.memo.MemoDetailActivity;

/**
 * Buttons of the memo detail screen. kind 0 raises the one-way cost by 10 yen, 1 lowers it by 10
 * yen (not below 0), 2 clears the comment, and any other kind opens the paid-plan page (kind 24,
 * as the memo list does).
 */
public final class MemoDetailClickListener implements View.OnClickListener {
    public final MemoDetailActivity activity;
    public final byte kind;

    public MemoDetailClickListener(MemoDetailActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        MemoDetailActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                activity.cost += 10;
                showCost(activity);
                return;
            case 1:
                activity.cost = Math.max(0, activity.cost - 10);
                showCost(activity);
                return;
            case 2:
                activity.edittext.setText("");
                return;
            default:
                TransitUtils.startLpActivity(24, activity.self);
        }
    }

    /**
     * Shows the cost the way CheckedChangeListener does: doubled for a round trip.
     */
    public static void showCost(MemoDetailActivity activity) {
        activity.costTextView.setText(RouteFormatter.formatNumber(activity.round == 1 ? (activity.cost * 2) : activity.cost)
                + activity.getString(R.string.cost_unit_yen));
    }
}
