/*
 * Ticks every entry of the shared array and redraws the list, so each row shows as ticked without
 * first clearing any existing checked state.
 */
package jp.co.draralor.nrkj.config;

import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

final class SelectAllListener implements View.OnClickListener {

    final boolean[] checked;
    final ListView listView;

    SelectAllListener(boolean[] checked, ListView listView) {
        this.checked = checked;
        this.listView = listView;
    }

    @Override
    public final void onClick(View v) {
        Arrays.fill(checked, true);
        listView.invalidateViews();
    }
}
