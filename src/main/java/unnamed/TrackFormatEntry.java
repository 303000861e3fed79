/*
 * Immutable pair of a format object and a MultiHandler, both set once in the constructor.
 */
package unnamed;

public final class TrackFormatEntry {

    public final MultiHandler sourceInfo;
    public final androidx.media3.common.b format;


    public TrackFormatEntry(androidx.media3.common.b format, MultiHandler sourceInfo) {
        this.format = format;
        this.sourceInfo = sourceInfo;
    }
}
