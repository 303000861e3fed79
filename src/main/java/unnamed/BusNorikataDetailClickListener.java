package unnamed;

import android.os.Bundle;
import android.view.View;

import jp.co.draralor.nrkj.routesearch.BusNorikataActivity;

/**
 * The action text of a means row when the route allows more than one boarding means (kinds 0 to 3,
 * the same rows as BusNorikataClickListener): it opens the detailed layout, which BusNorikataActivity
 * filled from the same extras with every means.
 */
public final class BusNorikataDetailClickListener implements View.OnClickListener {
    public final BusNorikataActivity activity;
    public final Bundle extras;
    public final byte kind;

    public BusNorikataDetailClickListener(BusNorikataActivity activity, Bundle extras, byte kind) {
        this.activity = activity;
        this.extras = extras;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        BusNorikataClickListener.showDetail(this.activity, true);
    }
}
