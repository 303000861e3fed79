package pinchmaplist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pinchmapui.PinchMapItem;

/**
 * The station's search result list: the "設備・施設" and "店舗・他" header rows, facility rows with
 * their number of places, and shop rows with their kind and place.
 */
public class PinchMapListAdapter extends ArrayAdapter<PinchMapItem> {

    public PinchMapListAdapter(Context context, ArrayList<PinchMapItem> items) {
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
        } else if (item.getAssortTypeId() == 1) {
            text1.setText(item.getEquipCount() == 1 && item.getName() != null ? item.getName() : item.getAssort());
            text2.setText(item.getEquipCount() + "件");
        } else {
            text1.setText(item.getName());
            StringBuilder sub = new StringBuilder();
            if (item.getEquip() != null) {
                sub.append(item.getEquip());
            }
            if (item.getLocation() != null) {
                sub.append(sub.length() > 0 ? " " : "").append("[").append(item.getLocation()).append("]");
            }
            if (item.getSpot() != null) {
                sub.append(" ").append(item.getSpot());
            }
            text2.setText(sub.toString());
        }
        return view;
    }

    @Override
    public final boolean isEnabled(int position) {
        return !getItem(position).isHeader();
    }
}
