package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the spot search (SearchFragment): a spot row shows its name (key) over its address
 * (value); in the genre list a top-level genre row shows headerName and a sub-genre row its
 * subGenreName.
 */
public final class SpotListAdapter extends ArrayAdapter<KeyValuePair> {

    public SpotListAdapter(Context context, ArrayList<KeyValuePair> items) {
        super(context, android.R.layout.simple_list_item_2, items);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        KeyValuePair item = getItem(position);
        TextView title = (TextView) view.findViewById(android.R.id.text1);
        TextView detail = (TextView) view.findViewById(android.R.id.text2);
        if (item.headerName != null) {
            title.setText(item.headerName);
            detail.setVisibility(View.GONE);
        } else if (item.isSubGenre) {
            title.setText(item.subGenreName);
            detail.setVisibility(View.GONE);
        } else {
            title.setText(item.key);
            detail.setText(item.value);
            detail.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
