/*
 * Holds a polygon's id, a style key-value store and a points string, all built from raw strings by
 * the constructor. getName turns these into one underscore-joined key beginning with "polygon_".
 * execute clears the values, and lookupStyle reads a single style entry.
 */
package unnamed;

public final class Polygon extends EscapedText {
    public String id = null;
    public KeyValueStore style = null;
    public String points = null;

    public Polygon(String id, String style, String points) {
        this.id = decodeField(id);
        this.style = new KeyValueStore(style);
        this.points = normalizeEmpty(points);
    }

    @Override
    public final void execute() {
        // The style store is emptied rather than set to null, so getName can still call its
        // toString.
        this.id = null;
        this.points = null;
        KeyValueStore keyValueStore = this.style;
        if (keyValueStore != null) {
            keyValueStore.clear();
        }
    }

    @Override
    public final String getName() {
        StringBuilder sb = new StringBuilder();
        sb.append("polygon_");
        sb.append(escapeUnderscores(this.id));
        sb.append("_");
        sb.append(this.style.toString());
        sb.append("_");
        String str = this.points;
        // A null points value is written as the text "null".
        return StringBuilderUtils.appendAndFinish(str == null ? "null" : str, "_", sb);
    }

    /**
     * Returns null when no style store is attached.
     */
    public final String lookupStyle(String str) {
        KeyValueStore keyValueStore = this.style;
        if (keyValueStore != null) {
            return keyValueStore.get(str);
        }
        return null;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Polygon: id=");
        // StringBuilder writes a null id or points as "null".
        sb.append(this.id);
        sb.append(" points=");
        sb.append(this.points);
        sb.append(" style=[");
        KeyValueStore keyValueStore = this.style;
        if (keyValueStore != null) {
            sb.append(keyValueStore.toString());
        }
        sb.append("]");
        return sb.toString();
    }
}
