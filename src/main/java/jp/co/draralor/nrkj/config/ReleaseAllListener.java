/*
 * Unticks every entry of the shared array, then clears the list's checked state and redraws, so
 * rows that were ticked now show as unticked.
 */
package jp.co.draralor.nrkj.config;

import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

final class ReleaseAllListener implements View.OnClickListener {

    final boolean[] checked;
    final ListView listView;

    ReleaseAllListener(boolean[] checked, ListView listView) {
        this.checked = checked;
        this.listView = listView;
    }

    @Override
    public final void onClick(View v) {
        Arrays.fill(checked, false);
        listView.clearChoices();
        listView.invalidateViews();
    }
}
