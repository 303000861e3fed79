/*
 * Pairs a position with a validity flag. UNSET is marked invalid with position
 * -9223372036854775807, and the no-argument constructor leaves false and 0.
 */
package unnamed;

public final class PlaybackPosition {
    public static final PlaybackPosition UNSET = new PlaybackPosition();
    public boolean valid;
    public long positionUs;

    static {
        PlaybackPosition playbackPosition = UNSET;
        playbackPosition.positionUs = -9223372036854775807L;
        playbackPosition.valid = false;
    }

    public PlaybackPosition(boolean z, long j) {
        this.valid = z;
        this.positionUs = j;
    }

    public PlaybackPosition() {
    }
}
