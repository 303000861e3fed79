package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The brain-train ranking list (RankingActivity): one row per entry of the ranking, "rank. entry".
 * rankType is the ranking shown (RankingActivity.TITLE_IDS). The rows' own look is not given by
 * the code: each entry shows as its text.
 */
public final class RankingAdapter extends ArrayAdapter<Object> {
    public final int rankType;

    public RankingAdapter(Context context, List entries, int rankType) {
        super(context, android.R.layout.simple_list_item_1, android.R.id.text1, entries != null ? entries : new ArrayList<>());
        this.rankType = rankType;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text1)).setText((position + 1) + ". " + getItem(position));
        return view;
    }
}
