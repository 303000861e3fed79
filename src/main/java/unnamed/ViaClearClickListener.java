package unnamed;

import android.view.View;

import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;

/**
 * The delete buttons beside the four via fields of the route search form (shown in the simple
 * mode): each removes its via point and moves the later ones up, as the fields' own clear
 * buttons do. Kind 2 is the first via field, 3 the second, 0 the third and 1 the fourth.
 */
public final class ViaClearClickListener implements View.OnClickListener {
    public final RouteSearchActivity activity;
    public final byte kind;

    public ViaClearClickListener(RouteSearchActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 2:
                this.activity.shiftKeywordHistory(0);
                return;
            case 3:
                this.activity.shiftKeywordHistory(1);
                return;
            case 0:
                this.activity.shiftKeywordHistory(2);
                return;
            default:
                this.activity.shiftKeywordHistory(3);
                return;
        }
    }
}
