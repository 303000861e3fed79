package unnamed;

/**
 * Holder whose role is chosen by an int kind. Kind 0: the three inputs of the debug connection
 * screen (host, port, on/off switch), kept so that the save listener reads their values when it
 * is tapped.
 */
public final class Callback2 {
    public final int kind;
    public Object hostInput;
    public Object portInput;
    public Object useSwitch;

    public Callback2(int kind) {
        this.kind = kind;
    }
}
