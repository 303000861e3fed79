package unnamed;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.draralor.nrkj.alarm.AlarmSettingActivity;

/**
 * Rows of the alarm settings list (RouteEntry2 by type): -1 a section header, 8/10/12 the snooze,
 * speech and silent switches (AlarmSwitchListener kinds 0/1/2), every other type a title with its
 * summary, the alarm rows (11) their date and times with their stations. A row that is not visible is shown
 * greyed and does not react.
 */
public final class AlarmListAdapter extends BaseAdapter {
    public final AlarmSettingActivity activity;
    public final ArrayList items;
    public final boolean snooze;
    public final boolean speechSound;
    public final boolean silent;

    public AlarmListAdapter(AlarmSettingActivity activity, ArrayList items, boolean snooze, boolean speechSound, boolean silent) {
        this.activity = activity;
        this.items = items;
        this.snooze = snooze;
        this.speechSound = speechSound;
        this.silent = silent;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final boolean isEnabled(int position) {
        RouteEntry2 item = (RouteEntry2) items.get(position);
        return item.type != -1 && item.visible;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RouteEntry2 item = (RouteEntry2) items.get(position);
        int padding = (int) (AppSettings.getDensity() * 12.0 + 0.5);
        if (item.type == 8 || item.type == 10 || item.type == 12) {
            Switch view = new Switch(activity);
            view.setPadding(padding, padding, padding, padding);
            view.setText(item.title);
            view.setTextColor(ThemeColors.getTextColor());
            view.setChecked(item.type == 8 ? snooze : item.type == 10 ? speechSound : silent);
            view.setOnCheckedChangeListener(new AlarmSwitchListener(this, (byte) (item.type == 8 ? 0 : item.type == 10 ? 1 : 2)));
            view.setEnabled(item.visible);
            return view;
        }
        TextView view = new TextView(activity);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(ThemeColors.getTextColor());
        if (item.type == -1) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
            view.setBackgroundColor(ThemeColors.getSectionBackgroundColor());
            view.setText(item.title);
            return view;
        }
        // An alarm row shows its date over its departure and arrival times.
        StringBuilder text = new StringBuilder(item.type == 11 ? item.dateText + "\n" + item.timeText : item.title);
        if (!TextUtils.isEmpty(item.summary)) {
            text.append('\n').append(item.summary);
        }
        view.setText(text);
        view.setEnabled(item.visible);
        return view;
    }
}
