/*
 * Per-source timestamp state. It rejects a null source and starts enabled, not pending, with
 * lastTime at Long.MIN_VALUE.
 */
package unnamed;

public final class TimestampState {

    public final BaseMediaSource source;
    public boolean enabled;
    public long lastTime;
    public boolean pending;

    public TimestampState(final BaseMediaSource source) {
        source.getClass();
        this.source = source;
        this.enabled = true;
        this.lastTime = Long.MIN_VALUE;
    }

}
