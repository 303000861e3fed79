package unnamed;

/**
 * A row of the alarm settings list: its kind (type: -1 the summary, 11 an alarm, other values the
 * settings rows), title and summary line, position (index) and, for an alarm row, its
 * AlarmRecord (record).
 */
public final class RouteEntry2 {

    /**
     * -1 marks index and code as not yet set.
     */
    public int index = -1;
    public String name = "";
    public String kana = "";
    public int code = -1;
    public int type;
    public String title = "";
    public String summary = "";
    public AlarmRecord record = null;
    public boolean visible = true;
    public String note = "";
    public String address = "";
}
