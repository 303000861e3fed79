/*
 * Plain mutable holder of three boolean flags and an integer mode.
 */
package unnamed;

public final class StateFlags {
    public boolean changed;
    public boolean locked;
    public int mode;
    public boolean active;
}
