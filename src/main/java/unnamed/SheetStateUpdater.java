/*
 * Plain mutable holder of a pending state, a scheduling flag, a target and a task, with mode fixed
 * at 2.
 */
package unnamed;

public final class SheetStateUpdater {
    public final byte mode;
    public int pendingState;
    public boolean scheduled;
    public Object target;
    public Object task;

    public SheetStateUpdater() {
        mode = 2;
    }
}
