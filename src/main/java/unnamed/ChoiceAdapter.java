package unnamed;

import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The check rows of the timetable narrowing screen. listKind 0 lists the train types and toggles
 * trainTypeFlags, 1 lists the last stations and toggles lastStationFlags; the names come from the
 * timetable the screen was opened for (a TrainTimetable or a TimetableData), in the order the flag
 * arrays follow.
 */
public final class ChoiceAdapter extends RecyclerView.Adapter<ChoiceAdapter.RowHolder> {
    public final List names;
    public final boolean[] flags;

    public ChoiceAdapter(TrainTimetable timetable, boolean[] lastStationFlags, boolean[] trainTypeFlags, int listKind) {
        this(listKind == 0 ? timetable.lineTypes : timetable.destinations, lastStationFlags, trainTypeFlags, listKind);
    }

    public ChoiceAdapter(TimetableData timetable, boolean[] lastStationFlags, boolean[] trainTypeFlags, int listKind) {
        this(Arrays.asList(listKind == 0 ? timetable.kindNames : timetable.arrivalNames), lastStationFlags, trainTypeFlags, listKind);
    }

    public ChoiceAdapter(List names, boolean[] lastStationFlags, boolean[] trainTypeFlags, int listKind) {
        this.names = names != null ? names : new ArrayList();
        this.flags = listKind == 0 ? trainTypeFlags : lastStationFlags;
    }

    /** One row: a check box labelled with the name. */
    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;

        public RowHolder(CheckBox checkBox) {
            super(checkBox);
            this.checkBox = checkBox;
        }
    }

    @Override
    public final int getItemCount() {
        return Math.min(names.size(), flags != null ? flags.length : 0);
    }

    @Override
    public final RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CheckBox checkBox = new CheckBox(parent.getContext());
        checkBox.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowHolder(checkBox);
    }

    @Override
    public final void onBindViewHolder(RowHolder holder, int position) {
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(String.valueOf(names.get(position)));
        holder.checkBox.setChecked(flags[position]);
        holder.checkBox.setOnCheckedChangeListener((button, checked) -> flags[holder.getBindingAdapterPosition()] = checked);
    }
}
