package pinchmap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** The station facility list: "[category] name" over the counts or the place and hours. */
public class PinchSpotAdapter extends ArrayAdapter<PinchSpot> {

    public PinchSpotAdapter(Context context, ArrayList<PinchSpot> spots) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, spots);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        PinchSpot spot = getItem(position);
        String category = spot.getCategory() != null ? "[" + spot.getCategory() + "] " : "";
        ((TextView) view.findViewById(android.R.id.text1)).setText(category + spot.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(spot.getDetail());
        return view;
    }
}
