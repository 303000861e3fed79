package unnamed;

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
}
