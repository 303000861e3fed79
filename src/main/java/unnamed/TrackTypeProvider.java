/*
 * Holds a media3 format and reports the same fixed type code from getType, whatever the format.
 */
package unnamed;

public final class TrackTypeProvider implements TypedEntry {
    public final androidx.media3.common.b format;

    public TrackTypeProvider(androidx.media3.common.b format) {
        this.format = format;
    }

    @Override
    public final int getType() {
        return 1718776947;
    }
}
