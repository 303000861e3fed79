package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.draralor.nrkj.live.LiveListActivity;

/**
 * Rows of the live situation list: the filtered situations of LiveListActivity, or of
 * LiveFilterFragment when made without an activity. A row whose situationId is "-" is a date
 * header carrying that date's row count in its time column.
 */
public final class LiveListAdapter extends BaseAdapter {
    public Context context;

    public LiveListAdapter() {
    }

    public LiveListAdapter(LiveListActivity activity) {
        this.context = activity;
    }

    public final ArrayList getEntries() {
        ArrayList entries = context instanceof LiveListActivity ? LiveListActivity.filteredEntries : LiveFilterFragment.filteredSituations;
        return entries != null ? entries : new ArrayList();
    }

    @Override
    public final int getCount() {
        return getEntries().size();
    }

    @Override
    public final Object getItem(int position) {
        return getEntries().get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final boolean isEnabled(int position) {
        return !"-".equals(((TrafficSituation) getItem(position)).situationId);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TrafficSituation item = (TrafficSituation) getItem(position);
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        int padding = (int) (AppSettings.getDensity() * 8.0 + 0.5);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextColor(ThemeColors.getTextColor());
        if ("-".equals(item.situationId)) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
            view.setText(item.date + " (" + item.time + ")");
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            view.setTypeface(Typeface.DEFAULT);
            view.setText(item.time + " " + item.rosenName + " " + item.situationLabel + "\n" + item.detail);
            view.setCompoundDrawablesWithIntrinsicBounds(TrafficSituation.getSituationIcon(item.situationId), 0, 0, 0);
        }
        return view;
    }
}
