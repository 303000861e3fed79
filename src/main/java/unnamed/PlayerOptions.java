/*
 * Immutable options holder: media source, two channel modes and a looping flag.
 */
package unnamed;

public final class PlayerOptions {

    public final ChannelMode leftMode;
    public final ChannelMode rightMode;
    public final boolean looping;
    public final MediaSource source;

    public PlayerOptions(MediaSource source, ChannelMode leftMode, ChannelMode rightMode, boolean looping) {
        this.source = source;
        this.leftMode = leftMode;
        // A null right mode becomes ChannelMode.NONE; leftMode is stored as passed, null included.
        if (rightMode == null) {
            rightMode = ChannelMode.NONE;
        }

        this.rightMode = rightMode;
        this.looping = looping;
    }
}
