/*
 * Records which column of a comma-separated Format line holds the layer, start, end, style and
 * text fields, so later lines of the section can be split and read by position. parse scans the
 * fields after the prefix once, compares each trimmed name after passing it through
 * TransitUtils.lowercaseFromFirstUpper, and keeps -1 for any name never seen. Lines lacking a
 * required column yield null rather than a partial format.
 */
package unnamed;

import android.text.TextUtils;

/**
 * Column positions read from the Format line of a subtitle section.
 */
public final class SubtitleFormat {

    public final int layerIndex;
    public final int startIndex;
    public final int endIndex;
    public final int styleIndex;
    public final int textIndex;
    /**
     * Number of comma fields in the Format line, unrecognised columns included.
     */
    public final int fieldCount;

    public SubtitleFormat( int layerIndex, int startIndex, int endIndex, int styleIndex, int textIndex, int fieldCount) {
        this.layerIndex = layerIndex;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.styleIndex = styleIndex;
        this.textIndex = textIndex;
        this.fieldCount = fieldCount;
    }

    /**
     * Parses a Format line; returns null if the start, end or text column is missing.
     */
    public static SubtitleFormat parse(String formatLine) {
        // A line without the prefix fails this check before substring(7) drops the seven
        // characters of "Format:".
        AppUtils3.checkValid(formatLine.startsWith("Format:"));
        String[] fields = TextUtils.split(formatLine.substring(7), ",");
        int layerIndex = -1;
        int startIndex = -1;
        int endIndex = -1;
        int styleIndex = -1;
        int textIndex = -1;
        for (int i = 0; i < fields.length; i++) {
            // Unknown names are ignored and a repeated name keeps its last index; fields matching
            // layer, start, end, style and text in that order give indices 0 to 4 and a fieldCount
            // of 5.
            switch (TransitUtils.lowercaseFromFirstUpper(fields[i].trim())) {
                case "layer":
                    layerIndex = i;
                    break;
                case "start":
                    startIndex = i;
                    break;
                case "end":
                    endIndex = i;
                    break;
                case "style":
                    styleIndex = i;
                    break;
                case "text":
                    textIndex = i;
                    break;
            }
        }
        // Layer and style may stay -1 in a returned format; only start, end and text are required.
        return startIndex == -1 || endIndex == -1 || textIndex == -1
                ? null
                : new SubtitleFormat(layerIndex, startIndex, endIndex, styleIndex, textIndex, fields.length);
    }
}
