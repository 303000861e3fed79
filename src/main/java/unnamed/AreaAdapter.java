package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.live.LiveSelectArea;

/**
 * Rows of the live area picker (LiveSelectArea): one text row per live_areas entry.
 */
public final class AreaAdapter extends ArrayAdapter<AreaItem> {
    public final LiveSelectArea activity;
    public final String[] areaNames;

    public AreaAdapter(Context context, LiveSelectArea activity, List<AreaItem> items) {
        super(context, android.R.layout.simple_list_item_1, items);
        this.activity = activity;
        this.areaNames = context.getResources().getStringArray(R.array.live_areas);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(position < areaNames.length ? areaNames[position] : "");
        view.setTextColor(ThemeColors.getTextColor());
        return view;
    }
}
