package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item clicks of lists whose rows act through their own buttons (0 the bus company list, 1 the
 * older my-points list, 2 the chained timetable results): a click on the row itself does nothing.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final byte kind;

    public ItemClickListener(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
