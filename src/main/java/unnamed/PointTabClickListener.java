/*
 * Click handler that refreshes the settings of a MyPointActivityLegacy for a tab chosen by kind.
 * Kind 0 passes 0, kind 1 passes 2, and any other kind passes 1.
 */
package unnamed;

import android.view.View;

import jp.co.draralor.nrkj.myData.MyPointActivityLegacy;

public final class PointTabClickListener implements View.OnClickListener {
    public final byte kind;
    public final MyPointActivityLegacy activity;

    public PointTabClickListener(final MyPointActivityLegacy activity, final byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final byte kind = this.kind;
        final MyPointActivityLegacy activity = this.activity;
        switch (kind) {
            case 0: {
                final int unset = MyPointActivityLegacy.UNSET;
                activity.refreshSettings(0);
                return;
            }
            case 1: {
                final int unset = MyPointActivityLegacy.UNSET;
                // Kind and argument differ here, so reordering the kinds must keep this pairing.
                activity.refreshSettings(2);
                return;
            }
            default: {
                final int unset = MyPointActivityLegacy.UNSET;
                activity.refreshSettings(1);
                return;
            }
        }
    }
}
