package unnamed;

import java.util.ArrayList;

/**
 * One stored timer route, as EventUtil.readAlarmTimers reads it from the timer table: the "timer"
 * column holds 8 comma-separated fields per leg (from name, from latitude, from longitude, line
 * name, to name, to latitude, to longitude, direction), kept here one list per field.
 */
public final class ResultItem {
    /** The row's _id. */
    public int id;

    /** The number of complete legs (entries that reach their 8th field). */
    public int count;

    public ArrayList<String> fromNames;

    public ArrayList<Integer> fromLatitudes;

    public ArrayList<Integer> fromLongitudes;

    public ArrayList<String> lineNames;

    public ArrayList<String> toNames;

    public ArrayList<Integer> toLatitudes;

    public ArrayList<Integer> toLongitudes;

    /** 0 for none, else 1 or 2 (TimerViewActivity.buildSaveName). */
    public ArrayList<Integer> directions;
}
