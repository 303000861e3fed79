package unnamed;

/**
 * A company or line entry of a route list: code, names, status colour, order and selection.
 * RouteResultLists extends it with the stations of the entry.
 */
public class RouteItem2 {
    public String code;
    public String name;
    public String subName;
    public int colorRes;
    public int order;
    public boolean selected;
}
