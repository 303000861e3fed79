package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.draralor.nrkj.R;

/**
 * One cell of the time-slot grid (MultiTypeAdapter3's time-slot kind): a header row shows the
 * hour in hourText, a minute row the minute in minuteText; background is the cell itself. The
 * text view of the other row kind is null.
 */
public final class TimeSlotViewHolder extends RecyclerView.ViewHolder {
    public final View background;
    public final TextView hourText;
    public final TextView minuteText;

    public TimeSlotViewHolder(View view, boolean header) {
        super(view);
        this.background = view.findViewById(R.id.time_slot_background);
        this.hourText = header ? (TextView) view.findViewById(R.id.time_slot_hour) : null;
        this.minuteText = header ? null : (TextView) view.findViewById(R.id.time_slot_minute);
    }
}
