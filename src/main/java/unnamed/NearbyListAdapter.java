package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The nearby stations/spots list of NearbyStationsFragment. Each row is a SuggestState: a row with
 * a label is a section header (not clickable); the others show their note, followed by the
 * distance (formatText()) when one is set. The code does not show the row layout's views
 * (layoutId, kept as given), so this is a plain form: one text line per row (a plain text row).
 * tracker and specialSpot are kept for the screen (the tracker that found the position; spot
 * genres instead of stations).
 */
public final class NearbyListAdapter extends BaseAdapter {
    public final Context context;
    public final int layoutId;
    public final List<SuggestState> items;
    public final LocationTracker tracker;
    public final boolean specialSpot;

    public NearbyListAdapter(Context context, int layoutId, List<SuggestState> items, LocationTracker tracker, boolean specialSpot) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
        this.tracker = tracker;
        this.specialSpot = specialSpot;
    }

    public NearbyListAdapter(Context context, List<SuggestState> items, LocationTracker tracker) {
        this(context, 0, items, tracker, false);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final boolean isEnabled(int position) {
        return TextUtils.isEmpty(items.get(position).label);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        SuggestState item = items.get(position);
        if (!TextUtils.isEmpty(item.label)) {
            textView.setText(item.label);
        } else {
            String distance = item.formatText();
            textView.setText(TextUtils.isEmpty(distance) ? item.note : item.note + "  " + distance);
        }
        return textView;
    }
}
