package pinchmapui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The equips list: a place header row ("ホーム", "改札内" ...) followed by its entries, each shown
 * with its name (or category) and its spot and floor. Headers can't be tapped.
 */
public class PinchMapEquipsAdapter extends ArrayAdapter<PinchMapItem> {

    public PinchMapEquipsAdapter(Context context, ArrayList<PinchMapItem> items) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, items);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        PinchMapItem item = getItem(position);
        TextView text1 = view.findViewById(android.R.id.text1);
        TextView text2 = view.findViewById(android.R.id.text2);
        if (item.isHeader()) {
            text1.setText(item.getName());
            text2.setText("");
        } else {
            String name = item.getName() != null && item.getName().length() > 0 ? item.getName() : item.getAssort();
            text1.setText(name);
            StringBuilder place = new StringBuilder();
            if (item.getSpot() != null) {
                place.append(item.getSpot());
            }
            if (item.getFloor() != null && item.getFloor().length() > 0) {
                place.append(place.length() > 0 ? " " : "").append(item.getFloor());
            }
            text2.setText(place.toString());
        }
        return view;
    }

    @Override
    public final boolean isEnabled(int position) {
        return !getItem(position).isHeader();
    }
}
