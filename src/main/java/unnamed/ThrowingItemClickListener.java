/*
 * Answers each item click by throwing, since throwing null raises a NullPointerException; the
 * arguments are never read.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class ThrowingItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        throw null;
    }
}
