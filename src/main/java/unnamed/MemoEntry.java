package unnamed;

import java.util.Locale;

/**
 * One fare memo row (the memo provider's _id, date, time, from_station, to_station, comment,
 * round, cost columns), and whether it is selected in the memo list.
 */
public final class MemoEntry {
    public int id;
    public int date;
    public int time;
    public String fromStation;
    public String toStation;
    public String comment;
    public int round;
    public int cost;
    public boolean selected;

    public final int getDate() {
        return date;
    }

    public final void setDate(int date) {
        this.date = date;
    }

    public final String getComment() {
        return comment;
    }

    /**
     * The date (year*10000 + month*100 + day) as the memo screens write it, without zero padding:
     * 20240305 gives "2024/3/5".
     */
    public final String dateText() {
        return String.format(Locale.JAPAN, "%d/%d/%d", date / 10000, date % 10000 / 100, date % 100);
    }
}
