package unnamed;

/**
 * One row of the bus-location stop list: its type (header, stop, line, end ...), the route and
 * stop numbers, its text, and the marks the list draws.
 */
public final class StopItem {
    public int type;
    public int routeNo;
    public int stopNo;
    public int middleCount;
    public int style;
    public String text;
    public boolean isStart;
    public boolean isEnd;
}
