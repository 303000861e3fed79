/*
 * Two shared StopReason constants, both created with the byte value 6.
 */
package unnamed;

public abstract class TaskStopReasons {
    public static final StopReason CLOSED_EMPTY = new StopReason("CLOSED_EMPTY", (byte) 6);
    public static final StopReason REMOVED_TASK = new StopReason("REMOVED_TASK", (byte) 6);
}
