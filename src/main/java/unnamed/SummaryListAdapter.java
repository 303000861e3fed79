package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The rail-information rows of a timetable screen: one row per non-empty group of railInfo, in the
 * order TrainDiagramItemClickListener reads them (nodes with pageSize lines, edges with total
 * lines, results with selected lines). A row shows the names of its group's lines. screenType is
 * the screen's history marker (TRAINDIAGRAM_TYPE1, TRAINDIAGRAM_TYPE2, TRAINDIAGRAM_SUMMARY).
 */
public final class SummaryListAdapter extends BaseAdapter {
    public final Context context;
    public final SearchState railInfo;
    public final String screenType;

    public SummaryListAdapter(Context context, SearchState railInfo, String screenType) {
        this.context = context;
        this.railInfo = railInfo;
        this.screenType = screenType;
    }

    /**
     * The lines of the row at position: the first non-empty group for row 0, and so on.
     */
    public final ArrayList getGroup(int position) {
        int row = 0;
        if (railInfo.pageSize > 0) {
            if (position == row) {
                return railInfo.nodes;
            }
            row++;
        }
        if (railInfo.total > 0) {
            if (position == row) {
                return railInfo.edges;
            }
            row++;
        }
        return railInfo.results;
    }

    @Override
    public final int getCount() {
        if (railInfo == null) {
            return 0;
        }
        return (railInfo.pageSize > 0 ? 1 : 0) + (railInfo.total > 0 ? 1 : 0) + (railInfo.selected > 0 ? 1 : 0);
    }

    @Override
    public final Object getItem(int position) {
        return getGroup(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ArrayList lines = getGroup(position);
        StringBuilder text = new StringBuilder();
        int size = lines != null ? lines.size() : 0;
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                text.append('\n');
            }
            text.append(((SearchNotice) lines.get(i)).name);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
        return convertView;
    }
}
