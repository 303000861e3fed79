/*
 * Feeds a RecyclerView with the departures of one timetable, showing the weekday, Saturday or
 * holiday list chosen by an operation number. getPositionOfItem both finds the row to scroll to
 * and stores the target time that onBindViewHolder then highlights, so it is meant to run before
 * rows are bound. Row colors come from each item's line color and validity, and a click hands the
 * bound item to an optional listener.
 */
package jp.co.draralor.wnavimodule.wnavi.timetable;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.norikae.Timetable;

/**
 * 路線ダイアログの時刻表RecyclerViewのアダプター
 */
public class TimetableAdapter extends RecyclerView.Adapter<TimetableAdapter.TimetableViewHolder> {
    /**
     * Source of the three day-type lists; it is assigned only in the constructor.
     */
    private Timetable mData;
    /**
     * Taken from the parent in onCreateViewHolder and used by onBindViewHolder for the highlight
     * color and the theme's selectable background.
     */
    private Context mContext;
    /**
     * Prefix of the departure time to highlight; it is set only by getPositionOfItem.
     */
    private String mTargetTime;
    private OnItemClickedListener mListener;
    /**
     * Selects the list: 1 weekday, 2 Saturday, 3 holiday. It starts on weekday.
     */
    private int operationSetting = 1;

    class TimetableViewHolder extends RecyclerView.ViewHolder {
        private View timetableTargetBackground;
        private TextView timetableTimeTextView;
        private TextView timetableLineTextView;
        private TextView timetableTypeTextView;
        private TextView timetableDestinationTextView;

        TimetableViewHolder(View v) {
            super(v);
            timetableTargetBackground = v.findViewById(R.id.timetable_target_background);
            timetableTimeTextView = v.findViewById(R.id.timetable_time);
            timetableLineTextView = v.findViewById(R.id.timetable_line_text);
            timetableTypeTextView = v.findViewById(R.id.timetable_type_text);
            timetableDestinationTextView = v.findViewById(R.id.timetable_destination_text);
        }
    }

    /**
     * アイテムをクリックしたときの処理のリスナ
     */
    public interface OnItemClickedListener {
        void onItemClicked(Timetable.Item item);
    }

    public void setOnItemClickedListener(OnItemClickedListener l) {
        mListener = l;
    }

    TimetableAdapter(Timetable data) {
        mData = data;
    }

    /**
     * Maps the operation number to a list; any other value, such as 0 or 4, falls back to the
     * weekday list.
     */
    private ArrayList<Timetable.Item> getItemsForOperation(int operation) {
        switch (operation) {
            case 1:
                return mData.getWeekdayItems();
            case 2:
                return mData.getSaturdayItems();
            case 3:
                return mData.getHolidayItems();
            default:
                return mData.getWeekdayItems();
        }
    }

    /**
     * The count follows operationSetting, so after setOperation the owner must call
     * notifyDataSetChanged for the list to redraw at the new size.
     */
    @Override
    public int getItemCount() {
        return getItemsForOperation(operationSetting).size();
    }

    /**
     * Scans the currently selected list for the first time that starts with targetTime and returns
     * its index, or -1 when none matches or the list is empty. Because the match is on a prefix,
     * several rows may share it, and onBindViewHolder highlights every one of them.
     */
    int getPositionOfItem(String targetTime) {
        mTargetTime = targetTime;
        ArrayList<Timetable.Item> items = getItemsForOperation(operationSetting);
        for (int i = 0; i < getItemCount(); i++) {
            if (items.get(i).time.startsWith(mTargetTime)) {
                return i;
            }
        }
        return -1;
    }

    void setOperation(int operation) {
        operationSetting = operation;
    }

    @Override
    public void onBindViewHolder(TimetableViewHolder holder, int position) {
        final Timetable.Item item = getItemsForOperation(operationSetting).get(position);
        holder.timetableTimeTextView.setText(item.time);
        // A train number of -1 shows the line alone; otherwise the number is appended, so line X
        // with number 12 gives "X 12号".
        if (item.trainNumber == -1) {
            holder.timetableTypeTextView.setText(item.line);
        } else {
            String type = String.format(Locale.ROOT, "%s %d号", item.line, item.trainNumber);
            holder.timetableTypeTextView.setText(type);
        }
        holder.timetableDestinationTextView.setText(item.destination);

        int gray = Color.parseColor("#808080");
        int color = Color.BLACK;
        // The item color holds hex digits without the leading '#'; an empty value, or one that
        // fails to parse, leaves the type text black.
        if (!item.color.equals("")) {
            try {
                color = Color.parseColor("#" + item.color);
            } catch (Exception e) {
            }
        }
        // A row with an invalid destination is grey in all three texts, and the line color is used
        // only for valid rows.
        if (item.destinationValid) {
            holder.timetableTimeTextView.setTextColor(Color.BLACK);
            holder.timetableTypeTextView.setTextColor(color);
            holder.timetableDestinationTextView.setTextColor(Color.BLACK);
        } else {
            holder.timetableTimeTextView.setTextColor(gray);
            holder.timetableTypeTextView.setTextColor(gray);
            holder.timetableDestinationTextView.setTextColor(gray);
        }

        // Both branches set the background because holders are recycled; without the else branch a
        // reused row would keep the grey highlight of an earlier target row.
        if (item.time.startsWith(mTargetTime)) {
            holder.timetableTargetBackground.setBackgroundColor(
                    mContext.getResources().getColor(R.color.light_gray));
        } else {
            TypedValue typedValue = new TypedValue();
            mContext.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
            holder.timetableTargetBackground.setBackgroundResource(typedValue.resourceId);
        }

        // The item travels on the view's tag, so the click handler reports whichever item the view
        // shows at the moment it is clicked.
        holder.itemView.setTag(item);
        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Timetable.Item item = (Timetable.Item)v.getTag();
                    mListener.onItemClicked(item);
                }
            });
        }
    }

    @Override
    public TimetableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.timetable_item, parent, false);
        return new TimetableViewHolder(v);
    }
}
