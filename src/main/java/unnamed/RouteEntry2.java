package unnamed;

public final class RouteEntry2 {

    /**
     * -1 marks index and code as not yet set.
     */
    public int index = -1;
    public String name = "";
    public String kana = "";
    public int code = -1;
    public AlarmRecord type = null;
    public boolean visible = true;
    public String note = "";
    public String address = "";
}
