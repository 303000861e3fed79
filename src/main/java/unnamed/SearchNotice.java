package unnamed;

/**
 * One rail-info note of a timetable (an element of SearchState's nodes, edges or results): its
 * text, its kind (type: "A", "F" or other) and the railway name it belongs to.
 */
public final class SearchNotice {
    public String text = "";
    public String type = "";
    public String name = "";
}
