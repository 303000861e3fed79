package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.config.FreePassAreaActivity;

/**
 * Click on one area label of the free pass screen: opens the picker of that label's area. Kinds
 * 0 and 3 to 10 are the labels 1 to 9 (the areas the screen can check); kinds 1 and 2 (labels 10
 * and 11) have no area string of their own and use the label's text.
 */
public final class FreePassClickListener implements View.OnClickListener {
    public final FreePassAreaActivity activity;
    public final byte kind;

    public FreePassClickListener(FreePassAreaActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.showAreaPicker(activity.getString(R.string.FreePass_AreaHokkaido));
                return;
            case 3:
                activity.showAreaPicker(activity.getString(R.string.FreePass_AreaTokyo));
                return;
            case 4:
                activity.showAreaPicker(activity.getString(R.string.FreePass_AreaTohoku));
                return;
            case 5:
                activity.showAreaPicker(activity.getString(R.string.FreePass_AreaTokai));
                return;
            case 6:
                activity.showAreaPicker(activity.getString(R.string.FreePass_AreaKansai));
                return;
            case 7:
                activity.showAreaPicker(activity.getString(R.string.FreePass_AreaShikoku));
                return;
            case 8:
                activity.showAreaPicker(activity.getString(R.string.FreePass_AreaKyusyu));
                return;
            case 9:
                activity.showAreaPicker(activity.getString(R.string.FreePass_AreaOkinawa));
                return;
            case 10:
                activity.showAreaPicker(activity.getString(R.string.FreePass_AreaOther));
                return;
            default:
                activity.showAreaPicker(((TextView) view).getText().toString());
        }
    }
}
