/*
 * Asks a MyPointEditFragment to reload its list in one of three sort orders, picked by the mode
 * byte fixed at construction.
 */
package unnamed;

import android.view.View;

public final class SortOrderClickListener implements View.OnClickListener {
    public final MyPointEditFragment listener;

    public SortOrderClickListener(MyPointEditFragment listener, byte mode) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        byte mode = this.mode;
        MyPointEditFragment fragment = listener;
        switch (mode) {
            case (byte) 0:
                fragment.requestList(SortOrder.ORDER);
                return;
            case (byte) 1:
                fragment.requestList(SortOrder.TIME);
                return;
            // Every mode other than 0 and 1, including negative bytes, requests COUNT.
            default:
                fragment.requestList(SortOrder.COUNT);
                return;
        }
    }

    public final byte mode;

}
