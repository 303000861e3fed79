/*
 * Flips a row's entry in the shared tick array when the row is tapped. It then clears the list's
 * own checked state and redraws, so every row takes its tick from the array again.
 */
package jp.co.draralor.nrkj.config;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class ItemToggleListener implements AdapterView.OnItemClickListener {

    final boolean[] checked;
    final ListView listView;

    ItemToggleListener(boolean[] checked, ListView listView) {
        this.checked = checked;
        this.listView = listView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        checked[position] = !checked[position];
        listView.clearChoices();
        listView.invalidateViews();
    }
}
