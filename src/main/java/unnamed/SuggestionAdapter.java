/*
 * ArrayAdapter that draws RankingItem rows from its own items list, using a stored inflater and
 * layout id. The constructor sets none of the three, so they must be filled before the first
 * getView, and rows come from items rather than from the list given to the superclass.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class SuggestionAdapter extends ArrayAdapter {
    public LayoutInflater inflater;
    public int layoutResId;
    public ArrayList items;

    public SuggestionAdapter(Context context, int i, List list) {
        super(context, i, list);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Position i indexes items, so items must be at least as long as the count the adapter
        // reports from its superclass list.
        RankingItem item = (RankingItem) this.items.get(i);
        if (view == null) {
            // A recycled view is reused as it is; only a new one is inflated, and it gets no
            // parent.
            view = this.inflater.inflate(this.layoutResId, (ViewGroup) null);
        }
        // An empty title shows the caption prefixed with "  > " instead. A null title throws.
        if (!item.title.equals("")) {
            ((TextView) view.findViewById(android.R.id.text1)).setText(item.title);
        } else {
            ((TextView) view.findViewById(android.R.id.text1)).setText("  > " + item.caption);
        }
        return view;
    }
}
