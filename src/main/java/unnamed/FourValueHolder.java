package unnamed;

/**
 * Four values held together, with the kind the creator gives them (RouteFragment2 keeps its radio
 * group and its three buttons in one, kind 22).
 */
public final class FourValueHolder {

    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int kind;

    public FourValueHolder(Object first, Object second, Object third, Object fourth, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }
}
