package pinchmapui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Label/value rows of the pinch map detail screen: the label on the first line, the value below it.
 */
public class PinchMapDetailAdapter extends ArrayAdapter<PinchMapItem> {

    public PinchMapDetailAdapter(Context context, ArrayList<PinchMapItem> items) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, items);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        PinchMapItem item = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(item.getValue());
        return view;
    }

    @Override
    public final boolean isEnabled(int position) {
        return false;
    }
}
