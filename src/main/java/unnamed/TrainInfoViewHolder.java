package unnamed;

import android.widget.TextView;

/**
 * The views of a cancelled-direction row of the timetable direction list (MultiTypeAdapter2): the
 * direction and the note beside it.
 */
public final class TrainInfoViewHolder {
    public TextView direction;
    public TextView info;
}
