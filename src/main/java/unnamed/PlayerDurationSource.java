/*
 * Reports the duration held in the PlaybackInfo field C on each call, and passes the listener on
 * to ForwardingDuration.
 */
package unnamed;

public final class PlayerDurationSource extends ForwardingDuration {
    public final PlaybackInfo playback;

    public PlayerDurationSource(PlaybackInfo playback, Listener externalListener) {
        super(externalListener);
        this.playback = playback;
    }

    @Override
    public final long getDuration() {
        return this.playback.C;
    }
}
