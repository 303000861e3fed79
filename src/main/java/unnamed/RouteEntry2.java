package unnamed;

/**
 * A row of the alarm settings list: its kind (type: -1 a section header, 11 an alarm, other values
 * the settings rows), title and summary line, position (index), whether it can be set (visible)
 * and, for an alarm row, its AlarmRecord (record) and departure date and time texts.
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
    public String dateText = "";
    public String timeText = "";
}
