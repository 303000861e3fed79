package unnamed;

import android.widget.CompoundButton;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.auth.FirebaseAuthActivity;
import jp.co.draralor.nrkj.memo.MemoDetailActivity;
import jp.co.draralor.nrkj.memo.MemoRegActivity;

/**
 * Check-box listener; kind picks the screen. 1: the login screen's consent box enables the three
 * social login buttons (they start disabled). 3: the memo detail's round-trip box sets round and
 * shows the cost doubled for a round trip, as the screen shows it on load. 5: the theme settings'
 * use-theme switch stores PF_EVENT_THEME, which the switch shows on load. Other kinds: the memo
 * registration's round-trip box sets the value sent as the memo's "o" parameter (1 when checked).
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final byte kind;
    public final Object target;

    public CheckedChangeListener(byte kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.kind) {
            case 1: {
                FirebaseAuthActivity activity = (FirebaseAuthActivity) this.target;
                activity.findViewById(R.id.btnLoginYandex).setEnabled(isChecked);
                activity.findViewById(R.id.btnLoginLineID).setEnabled(isChecked);
                activity.findViewById(R.id.btnLoginGoogle).setEnabled(isChecked);
                return;
            }
            case 3: {
                MemoDetailActivity activity = (MemoDetailActivity) this.target;
                activity.round = isChecked ? 1 : 0;
                activity.costTextView.setText(RouteFormatter.formatNumber(activity.round == 1 ? (activity.cost * 2) : activity.cost)
                        + activity.getString(R.string.cost_unit_yen));
                return;
            }
            case 5: {
                AppSettings.saveBoolean("PF_EVENT_THEME", isChecked);
                return;
            }
            default:
                ((MemoRegActivity) this.target).reserved = isChecked ? 1 : 0;
                return;
        }
    }
}
