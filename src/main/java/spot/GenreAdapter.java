package spot;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The spot palette's genre list: group headers show their group name and cannot be tapped, genres
 * show their genre name.
 */
public class GenreAdapter extends ArrayAdapter<GenreItem> {

    public GenreAdapter(Context context, ArrayList list, Object unused) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    public final boolean isEnabled(int position) {
        return getItem(position).type == 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        GenreItem item = getItem(position);
        view.setText(item.type == 1 ? item.genreName : item.groupName);
        return view;
    }
}
