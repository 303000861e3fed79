package unnamed;

import android.widget.CompoundButton;

import jp.co.draralor.nrkj.taxi.TaxiFeeActivity;

/**
 * The two switches of the taxi fare screen: kind 0 the late-night fare, kind 1 the discount. A
 * change is kept in the screen's latenight/discountFlag (the retry button reads them too) and the
 * fare is asked for again with both.
 */
public final class TaxiFeeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final TaxiFeeActivity activity;
    public final byte kind;

    public TaxiFeeCheckListener(TaxiFeeActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.kind) {
            case 0:
                this.activity.latenight = isChecked;
                this.activity.requestRoute(this.activity.latenight, this.activity.discountFlag);
                return;
            case 1:
                this.activity.discountFlag = isChecked;
                this.activity.requestRoute(this.activity.latenight, this.activity.discountFlag);
                return;
            default:
                return;
        }
    }
}
