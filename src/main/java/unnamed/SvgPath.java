/*
 * Holds one SVG path's id, style map, path data, fill and transform, each built from a raw string
 * through EscapedText helpers. getName turns all five into a single underscore-joined key, getTag
 * exposes the transform, and execute resets the object.
 */
package unnamed;

public final class SvgPath extends EscapedText {

    public String id;
    public KeyValueStore style;
    public String pathData;
    public String fill;
    public String transform;

    public SvgPath(String id, String style, String d, String fill, String transform) {
        this.id = null;
        this.style = null;
        this.pathData = null;
        this.fill = null;
        this.transform = null;
        this.id = EscapedText.decodeField(id);
        // style always starts as a new KeyValueStore, so it is non-null after construction;
        // execute empties it in place but keeps the same object.
        this.style = new KeyValueStore(style);
        this.pathData = EscapedText.normalizeEmpty(d);
        this.fill = EscapedText.normalizeEmpty(fill);
        this.transform = EscapedText.normalizeEmpty(transform);
    }

    @Override
    public final void execute() {
        // The string fields become null, and the style map is cleared rather than replaced, so
        // getName can still call style.toString afterwards.
        this.id = null;
        this.pathData = null;
        this.fill = null;
        this.transform = null;
        KeyValueStore keyValueStore = this.style;
        if (keyValueStore != null) {
            keyValueStore.clear();
        }
    }

    @Override
    public final String getName() {
        // Joins id, style, path data, fill and transform in that order after a path_ prefix,
        // separated by underscores. Missing path data, fill or transform is written as the word
        // null, so every position still appears.
        StringBuilder sb = new StringBuilder("path_");
        sb.append(EscapedText.escapeUnderscores(this.id));
        sb.append("_");
        sb.append(this.style.toString());
        sb.append("_");
        String str = this.pathData;
        if (str == null) {
            str = "null";
        }
        sb.append(str);
        sb.append("_");
        String str2 = this.fill;
        if (str2 == null) {
            str2 = "null";
        }
        sb.append(str2);
        sb.append("_");
        String str3 = this.transform;
        if (str3 == null) {
            str3 = "null";
        }
        return StringUtils.wrapText(str3, "_", sb);
    }

    @Override
    public final String getTag() {
        // The tag is the transform alone, so it is null after execute.
        return this.transform;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Path: id=");
        sb.append(this.id);
        sb.append(" d=");
        sb.append(this.pathData);
        sb.append(" fill=");
        sb.append(this.fill);
        sb.append(" transform=");
        sb.append(this.transform);
        sb.append(" style=[");
        KeyValueStore keyValueStore = this.style;
        if (keyValueStore != null) {
            sb.append(keyValueStore.toString());
        }
        sb.append("]");
        return sb.toString();
    }
}
