/*
 * Collects caption text one character at a time into a styled buffer and turns each finished line
 * into a SpannableString. appendChar adds characters to buffer. On '\n' it calls buildLine and
 * appends the result to lines, which holds at most 14 entries. updateStyle and updateColors open
 * and close italic, underline and colour runs. The four *Start fields are shared between all of
 * these: each holds the buffer offset where a still-open run began, or -1 when no run is open.
 * reset, which the constructor calls, restores every field to its starting value.
 */
package unnamed;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;

public final class CaptionDecoder {
    public static final boolean[] STYLE_ITALIC;
    public static final int[] STYLE_LEVELS;
    public static final int[] STYLE_OFFSETS;
    public static final int[] STYLE_WIDTHS;
    public static final int[] BACKGROUND_COLORS;
    public static final int[] FOREGROUND_COLORS;
    /**
     * Traced through makeColor, levels of 2 become 255 and opacity 0 gives alpha 255, so this is
     * opaque white; the next line, with every level 0, is opaque black.
     */
    public static final int DEFAULT_FOREGROUND = makeColor(2, 2, 2, 0);
    public static final int DEFAULT_BACKGROUND = makeColor(0, 0, 0, 0);
    public static final int[] FOREGROUND_OFFSETS;
    public static final int[] FOREGROUND_INDEX;
    /**
     * Finished lines, oldest first; appendChar trims from the front.
     */
    public final ArrayList lines = new ArrayList();
    public final SpannableStringBuilder buffer = new SpannableStringBuilder();
    public int lastRow;
    /**
     * This and the other *Start fields use -1 for "no open run"; any other value is the buffer
     * offset where the run began.
     */
    public int backgroundStart;
    public int indent;
    public int italicStart;
    public int underlineStart;
    public int foregroundStart;
    public boolean hidden;
    public int lineCount;
    public int backgroundColor;
    public int foregroundColor;
    public int defaultBackground;
    public int margin;
    public int cursorCol;
    public int maxRows;
    public boolean italicEnabled;
    public int cursorRow;
    public boolean flashing;
    public int tabOffset;
    public int rollUpRows;

    static {
        STYLE_LEVELS = new int[]{0, 0, 0, 0, 0, 2, 0};
        STYLE_OFFSETS = new int[]{0, 0, 0, 0, 0, 0, 2};
        STYLE_WIDTHS = new int[]{3, 3, 3, 3, 3, 3, 1};
        STYLE_ITALIC = new boolean[]{false, false, false, true, true, true, false};
        int background = DEFAULT_BACKGROUND;
        FOREGROUND_OFFSETS = new int[]{0, 0, 0, 0, 0, 3, 3};
        FOREGROUND_INDEX = new int[]{0, 1, 2, 3, 4, 3, 4};
        // Opacity 3 maps to alpha 0, so this is fully transparent black.
        int transparent = makeColor(0, 0, 0, 3);
        BACKGROUND_COLORS = new int[]{background, transparent, background, background, transparent, background, background};
        FOREGROUND_COLORS = new int[]{background, background, background, background, background, transparent, transparent};
    }

    public CaptionDecoder() {
        reset();
    }

    /**
     * Each argument must be 0 to 3. A colour level of 0 or 1 becomes 0 and a level of 2 or 3
     * becomes 255. Opacity 0 or 1 gives alpha 255, 2 gives 127 and 3 gives 0. For example,
     * makeColor(3, 0, 1, 2) returns argb(127, 255, 0, 0), a half-transparent red.
     */
    public static int makeColor(int red,
            int green,
            int blue,
            int opacity) {
        AppUtils3.checkElementIndex(red, 4);
        AppUtils3.checkElementIndex(green, 4);
        AppUtils3.checkElementIndex(blue, 4);
        AppUtils3.checkElementIndex(opacity, 4);
        int alpha = 255;
        if (!(opacity == 0 || opacity == 1)) {
            alpha = opacity == 2 ? 127 : (opacity == 3 ? 0 : 255);
        }
        return Color.argb(alpha, red > 1 ? 255 : 0, green > 1 ? 255 : 0, blue > 1 ? 255 : 0);
    }

    public final void appendChar(char c) {
        SpannableStringBuilder builder = this.buffer;

        if (c == '\n') {
            // The line must be built before the buffer is cleared, because buildLine reads the
            // buffer's text and spans.
            SpannableString line = this.buildLine();
            ArrayList cont = this.lines;
            cont.add(line);
            builder.clear();
            // A run that is still open restarts at offset 0, so the active style carries over to
            // the next line's text instead of being dropped.
            if (this.italicStart != -1) {
                this.italicStart = 0;
            }

            if (this.underlineStart != -1) {
                this.underlineStart = 0;
            }

            if (this.foregroundStart != -1) {
                this.foregroundStart = 0;
            }

            if (this.backgroundStart != -1) {
                this.backgroundStart = 0;
            }
            // Removes the oldest lines until fewer than both maxRows and 15 remain; with maxRows
            // 15 and 15 lines after the add, one is removed and 14 are left.
            for (int size = cont.size(); size >= this.maxRows || size >= 15;
                    size = cont.size()) {
                cont.remove(0);
            }

            this.lineCount = cont.size();
        } else {
            builder.append(c);
        }
    }

    /**
     * Works on a copy so that closing the open runs at the text's end leaves the live buffer's
     * runs open. Spans that updateStyle or updateColors already closed are copied along. Flag 33
     * is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    public final SpannableString buildLine() {
        SpannableStringBuilder builder = new SpannableStringBuilder(this.buffer);
        int end = builder.length();
        // On an empty buffer no span is added, which avoids zero-length spans, and an empty line
        // is returned.
        if (end > 0) {
            if (this.italicStart != -1) {
                builder.setSpan(new StyleSpan(2), this.italicStart, end, 33);
            }

            if (this.underlineStart != -1) {
                builder.setSpan(new UnderlineSpan(), this.underlineStart, end, 33);
            }

            if (this.foregroundStart != -1) {
                builder.setSpan(new ForegroundColorSpan(this.foregroundColor), this.foregroundStart, end, 33);
            }

            if (this.backgroundStart != -1) {
                builder.setSpan(new BackgroundColorSpan(this.backgroundColor), this.backgroundStart, end, 33);
            }
        }

        return new SpannableString(builder);
    }

    public final void reset() {
        this.lines.clear();
        this.buffer.clear();
        this.backgroundStart = -1;
        this.italicStart = -1;
        this.underlineStart = -1;
        this.foregroundStart = -1;
        this.lineCount = 0;
        this.flashing = false;
        this.hidden = false;
        this.rollUpRows = 4;
        this.italicEnabled = false;
        this.cursorRow = 0;
        this.cursorCol = 0;
        this.indent = 0;
        this.maxRows = 15;
        this.tabOffset = 0;
        this.lastRow = 0;
        this.margin = 0;
        // Chained assignment: defaultBackground and backgroundColor both start as
        // DEFAULT_BACKGROUND.
        int background = this.defaultBackground = DEFAULT_BACKGROUND;
        this.foregroundColor = DEFAULT_FOREGROUND;
        this.backgroundColor = background;
    }

    /**
     * A run opens at the current buffer length when its flag turns on and nothing is open. It
     * closes into a span ending at the current length when the flag turns off. A repeated request
     * for a state already in effect changes nothing.
     */
    public final void updateStyle(boolean italic, boolean underline) {
        int start = this.italicStart;
        SpannableStringBuilder builder = this.buffer;
        int length;
        if (start != -1) {
            if (!italic) {
                builder.setSpan(new StyleSpan(2), this.italicStart, builder.length(), 33);
                this.italicStart = -1;
            }
        } else if (italic) {
            length = builder.length();
            this.italicStart = length;
        }

        if (this.underlineStart != -1) {
            if (!underline) {
                builder.setSpan(new UnderlineSpan(), this.underlineStart, builder.length(), 33);
                this.underlineStart = -1;
            }
        } else if (underline) {
            length = builder.length();
            this.underlineStart = length;
        }

    }

    /**
     * When a run is open and the new colour differs, the open run is first closed with the old
     * colour up to the current length. A non-default colour then starts a new run at the current
     * length. A default colour leaves the start offset and the stored colour unchanged.
     */
    public final void updateColors(int foreground, int background) {
        int start = this.foregroundStart;
        SpannableStringBuilder builder = this.buffer;
        int length;
        if (start != -1 && this.foregroundColor != foreground) {
            builder.setSpan(new ForegroundColorSpan(this.foregroundColor), this.foregroundStart, builder.length(), 33);
        }

        if (foreground != DEFAULT_FOREGROUND) {
            length = builder.length();
            this.foregroundStart = length;
            this.foregroundColor = foreground;
        }

        if (this.backgroundStart != -1 && this.backgroundColor != background) {
            builder.setSpan(new BackgroundColorSpan(this.backgroundColor), this.backgroundStart, builder.length(), 33);
        }

        if (background != DEFAULT_BACKGROUND) {
            length = builder.length();
            this.backgroundStart = length;
            this.backgroundColor = background;
        }

    }
}
