package unnamed;

/**
 * DEFAULT is created once, when the interface is first initialized.
 */
public interface RouteSearchApi {
    public static final MultiTypeHandler DEFAULT = new MultiTypeHandler((byte) 18);

    void refresh();

    RouteResult search(int first, int second);

    void setListener(Listener listener);
}
