/*
 * Holds one text element's attributes, parsed from strings. The constructor decodes the id, turns
 * x and y into ints and fills in a default color and size. getName folds all fields into a single
 * underscore-separated key, getTag returns transform, and execute clears every field.
 */
package unnamed;

import android.text.TextUtils;

public final class TextElement extends EscapedText {
    public String elementId = null;
    public int x = -1;
    public int y = -1;
    public String fontFamily = null;
    public String fill = null;
    public String fontWeight = null;
    public String fontSize = null;
    public String textAnchor = null;
    public String text = null;
    public String transform = null;

    public TextElement(String id, String xText, String yText, String fontFamily, String fill, String fontWeight, String fontSize, String textAnchor, String text, String transform) {
        int parsedX;
        int parsedY;
        this.elementId = EscapedText.decodeField(id);
        try {
            // x and y are parsed as floats and truncated, e.g. "12.7" gives 12; null or
            // non-numeric text is caught and gives -1.
            parsedX = (int) Float.parseFloat(xText);
        } catch (Exception unused) {
            parsedX = -1;
        }
        this.x = parsedX;
        try {
            parsedY = (int) Float.parseFloat(yText);
        } catch (Exception unused2) {
            parsedY = -1;
        }
        this.y = parsedY;
        this.fontFamily = EscapedText.normalizeEmpty(fontFamily);
        // Fill falls back to "#000000", and font size below to "12", when the normalized value is
        // null or empty, so a newly constructed element always has both.
        this.fill = !TextUtils.isEmpty(EscapedText.normalizeEmpty(fill)) ? EscapedText.normalizeEmpty(fill) : "#000000";
        this.fontWeight = EscapedText.normalizeEmpty(fontWeight);
        this.fontSize = !TextUtils.isEmpty(EscapedText.normalizeEmpty(fontSize)) ? EscapedText.normalizeEmpty(fontSize) : "12";
        this.textAnchor = EscapedText.normalizeEmpty(textAnchor);
        this.text = EscapedText.normalizeEmpty(text);
        this.transform = EscapedText.normalizeEmpty(transform);
    }

    @Override
    public final void execute() {
        // Clearing sets x and y to 0 rather than the -1 used for unparsed positions; every string
        // field, elementId included, goes to null.
        this.elementId = null;
        this.x = 0;
        this.y = 0;
        this.fontFamily = null;
        this.fill = null;
        this.fontWeight = null;
        this.fontSize = null;
        this.textAnchor = null;
        this.text = null;
        this.transform = null;
    }

    @Override
    public final String getName() {
        // Builds an underscore-separated key from every field, writing null fields as the text
        // "null". Only elementId has its underscores escaped. transform is appended last, after
        // an underscore.
        String fontFamily = this.fontFamily;
        // nullText serves as the placeholder for absent fields and, once transform is set, holds
        // the transform value itself.
        String nullText = "null";
        if (fontFamily == null) {
            fontFamily = "null";
        }
        String fill = this.fill;
        if (fill == null) {
            fill = "null";
        }
        String fontWeight = this.fontWeight;
        if (fontWeight == null) {
            fontWeight = "null";
        }
        String fontSize = this.fontSize;
        if (fontSize == null) {
            fontSize = "null";
        }
        String textAnchor = this.textAnchor;
        if (textAnchor == null) {
            textAnchor = "null";
        }
        String text = this.text;
        if (text == null) {
            text = "null";
        }
        String transform = this.transform;
        if (transform != null) {
            nullText = transform;
        }
        // For an id escaped to E, x 10 and y 20, the key starts "text_E_10_20_"; positions are
        // ints, so they never appear as "null".
        return StringUtils.appendAndBuild(nullText, "_", new StringBuilder("text_" + EscapedText.escapeUnderscores(this.elementId) + "_" + this.x + "_" + this.y + "_" + fontFamily + "_" + fill + "_" + fontWeight + "_" + fontSize + "_" + textAnchor + "_" + text + "_"));
    }

    @Override
    public final String getTag() {
        return this.transform;
    }

    @Override
    public final String toString() {
        // x and y are left out, so elements differing only in position print the same.
        return "Text: id=" + this.elementId + " text=" + this.text + " fill=" + this.fill + " fontFamily=" + this.fontFamily + " fontWeight=" + this.fontWeight + " fontSize=" + this.fontSize + " textAnchor=" + this.textAnchor + " transform=" + this.transform;
    }
}
