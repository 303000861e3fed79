/*
 * A BufferSink that also receives a timestamp on each tick.
 */
package unnamed;

public interface TickListener extends BufferSink {
    void onTick(long timestamp);
}
