/*
 * Holds a circle built from string attributes: an id decoded by EscapedText, a style parsed into a
 * KeyValueStore, and integer center and radius values. getName joins these values with underscores
 * into a key, toString gives a readable form, and execute resets the fields.
 */
package unnamed;

public final class CircleShape extends EscapedText {
    public int cx = -1;
    public int cy = -1;
    public String circleId = null;
    public int radius = 0;
    public KeyValueStore style = null;

    public CircleShape(String circleId, String style, String cx, String cy, String radius) {
        this.circleId = EscapedText.decodeField(circleId);
        this.style = new KeyValueStore(style);
        // Each number is parsed as a float and truncated toward zero, so "12.9" becomes 12.
        // Unparsable or null input falls back to -1 for the center and 0 for the radius.
        try {
            this.cx = (int) Float.parseFloat(cx);
        } catch (Exception e) {
            this.cx = -1;
        }
        try {
            this.cy = (int) Float.parseFloat(cy);
        } catch (Exception e2) {
            this.cy = -1;
        }
        try {
            this.radius = (int) Float.parseFloat(radius);
        } catch (Exception e3) {
            this.radius = 0;
        }
    }

    @Override
    public final String getName() {
        // The id passes through escapeUnderscores before joining. For example, center (3,4) with
        // radius 5 ends the name with "_3_4_5_".
        return "circle_" + EscapedText.escapeUnderscores(this.circleId) + "_" + this.style.toString() + "_" + this.cx + "_" + this.cy + "_" + this.radius + "_";
    }

    @Override
    public final void execute() {
        // After this call the center reads 0, not the -1 parse fallback. The style keeps its
        // instance but is emptied.
        this.circleId = null;
        this.cx = 0;
        this.cy = 0;
        this.radius = 0;
        KeyValueStore keyValueStore = this.style;
        if (keyValueStore != null) {
            keyValueStore.clear();
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Circle: id=");
        sb.append(this.circleId);
        sb.append(" cx=");
        sb.append(this.cx);
        sb.append(" cy=");
        sb.append(this.cy);
        sb.append(" r=");
        sb.append(this.radius);
        sb.append(" style=[");
        KeyValueStore keyValueStore = this.style;
        if (keyValueStore != null) {
            sb.append(keyValueStore.toString());
        }
        sb.append("]");
        return sb.toString();
    }
}
