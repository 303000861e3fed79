package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Locale;

import jp.co.draralor.nrkj.common.BaseTabActivity;

/**
 * The rows of a train summary (from-to timetable): a header row per departure hour, then one row
 * per train with its departure and arrival time and line name. Rows are read from summary's
 * parallel lists, so position i is the same row TrainDiagramItemClickListener reads.
 */
public final class TrainSummaryAdapter extends ArrayAdapter {
    public BaseTabActivity activity;
    public TrainSummary summary;

    public TrainSummaryAdapter(Context context, int resource) {
        super(context, android.R.layout.simple_list_item_1);
    }

    @Override
    public final int getCount() {
        return summary != null ? summary.count : 0;
    }

    @Override
    public final Object getItem(int position) {
        return summary.lineNames.get(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView text = (TextView) view.findViewById(android.R.id.text1);
        int hour = summary.departureHours.get(position);
        if (summary.headerFlags.get(position)) {
            text.setText(String.format(Locale.JAPAN, "%02d:00", hour));
        } else {
            text.setText(String.format(Locale.JAPAN, "%02d:%02d - %02d:%02d %s", hour,
                    summary.departureMinutes.get(position), summary.arrivalHours.get(position),
                    summary.arrivalMinutes.get(position), summary.lineNames.get(position)));
        }
        return view;
    }
}
