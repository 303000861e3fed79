package unnamed;

import android.view.View;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.routesearch.BusNorikataActivity;

/**
 * Clicks of the bus boarding guide. Kind 5 (collapse) goes back from the detailed layout to the
 * simple one; every other kind (the "details" link, kind 4, and the action texts of the means
 * rows, kinds 0 to 3) shows the detailed layout, which lists every boarding means from the extras.
 * The screen's code shows no other target for the action texts, so they open the same detailed
 * layout.
 */
public final class BusNorikataClickListener implements View.OnClickListener {
    /** The simple and the detailed layout of the guide (BusNorikataActivity binds both). */
    public static final int SIMPLE_LAYOUT_ID = R.id.id_090297;
    public static final int DETAIL_LAYOUT_ID = R.id.id_090298;

    public final BusNorikataActivity activity;
    public final byte kind;

    public BusNorikataClickListener(BusNorikataActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        showDetail(this.activity, this.kind != 5);
    }

    /**
     * Shows the detailed layout (detail true) or the simple one.
     */
    public static void showDetail(BusNorikataActivity activity, boolean detail) {
        activity.findViewById(SIMPLE_LAYOUT_ID).setVisibility(detail ? View.GONE : View.VISIBLE);
        activity.findViewById(DETAIL_LAYOUT_ID).setVisibility(detail ? View.VISIBLE : View.GONE);
    }
}
