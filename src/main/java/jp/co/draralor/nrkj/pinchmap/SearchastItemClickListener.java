package jp.co.draralor.nrkj.pinchmap;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a search result row opens the entry (detail or equips list). */
final class SearchastItemClickListener implements AdapterView.OnItemClickListener {
    private final PinchMapSearchastActivity activity;

    SearchastItemClickListener(PinchMapSearchastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PinchMapSearchastActivity.openItem(activity, position);
    }
}
