/*
 * Holds a drawable item built from three strings. The id is decoded by EscapedText.decodeField,
 * the style is parsed into a KeyValueStore, and the points pass through
 * EscapedText.normalizeEmpty. getName combines these into an underscore-joined key, while toString
 * gives a readable dump. execute clears the id and points and empties the style store.
 */
package unnamed;

public final class PolygonItem extends EscapedText {
    public String id = null;
    public KeyValueStore style = null;
    public String points = null;

    public PolygonItem(String str, String str2, String str3) {
        this.id = EscapedText.decodeField(str);
        this.style = new KeyValueStore(str2);
        this.points = EscapedText.normalizeEmpty(str3);
    }

    @Override // unnamed.EscapedText
    public final void execute() {
        // The style store object is kept and only emptied, so getName and getStyleValue still find
        // a non-null store afterwards.
        this.id = null;
        this.points = null;
        KeyValueStore store = this.style;
        if (store != null) {
            store.clear();
        }
    }

    @Override // unnamed.EscapedText
    public final String getName() {
        StringBuilder sb = new StringBuilder("polyline_");
        sb.append(EscapedText.escapeUnderscores(this.id));
        sb.append("_");
        // Unlike getStyleValue and toString, getName reads style without a null check; it relies
        // on the constructor having set it.
        sb.append(this.style.toString());
        sb.append("_");
        String str = this.points;
        // A null points value is written as the text "null", so the key always has a final
        // segment.
        if (str == null) {
            str = "null";
        }
        return StringUtils.appendAll(str, "_", sb);
    }

    public final String getStyleValue(String str) {
        KeyValueStore store = this.style;
        if (store != null) {
            return store.get(str);
        }
        // Returns null when the item has no style store.
        return null;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Polygon: id=");
        sb.append(this.id);
        sb.append(" points=");
        sb.append(this.points);
        sb.append(" style=[");
        KeyValueStore store = this.style;
        if (store != null) {
            sb.append(store.toString());
        }
        sb.append("]");
        return sb.toString();
    }
}
