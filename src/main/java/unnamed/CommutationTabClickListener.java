package unnamed;

import android.view.View;

import jp.co.draralor.nrkj.commutationsearch.CommutationSearchResultActivity;

/**
 * A tab of the commuter pass result screen (kind 0 its number, kind 1 its image): shows that
 * route's page.
 */
public final class CommutationTabClickListener implements View.OnClickListener {
    public final CommutationSearchResultActivity activity;
    public final int index;
    public final byte kind;

    public CommutationTabClickListener(CommutationSearchResultActivity activity, int index, byte kind) {
        this.activity = activity;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        this.activity.resultPager.setCurrentItem(this.index);
    }
}
