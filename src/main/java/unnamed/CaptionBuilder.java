/*
 * Collects one caption's current text of up to 32 characters, together with style marks set at
 * character positions and earlier finished lines, then turns them into a positioned CaptionCue.
 * appendChar and removeLastChar edit the text and keep the marks inside it. buildSpannedText turns
 * the marks into underline, italic and color spans. build joins the earlier lines with the current
 * text and works out the horizontal position from the padding, and the line from column, mode and
 * baseRow.
 */
package unnamed;

import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;

public final class CaptionBuilder {
    public byte mode;
    public int column;
    public int tabOffset;
    public final ArrayList spans;
    public final ArrayList lines;
    public int indentLevel;
    public byte baseRow;
    public final StringBuilder textBuffer;

    public CaptionBuilder(int mode, int baseRow) {
        ArrayList arrayList = new ArrayList();
        this.spans = arrayList;
        ArrayList arrayList2 = new ArrayList();
        this.lines = arrayList2;
        this.textBuffer = new StringBuilder();
        this.mode = (byte) mode;
        arrayList.clear();
        arrayList2.clear();
        this.textBuffer.setLength(0);
        this.column = 15;
        this.indentLevel = 0;
        this.tabOffset = 0;
        this.baseRow = (byte) baseRow;
    }

    public final void appendChar(char c) {
        StringBuilder sb = this.textBuffer;
        // Characters past the 32nd are dropped, which keeps the text within the 32-column width
        // that build assumes.
        if (sb.length() < 32) {
            sb.append(c);
        }
    }

    public final void removeLastChar() {
        StringBuilder sb = this.textBuffer;
        int length = sb.length();
        if (length > 0) {
            sb.delete(length - 1, length);
            // Marks at the old end of the text are pulled back one position so that none points
            // past the shortened text. The scan stops at the first mark that sits earlier.
            for (int size = this.spans.size() - 1; size >= 0; size--) {
                CaptionStyle span = (CaptionStyle) this.spans.get(size);
                int count = span.count;
                if (count == length) {
                    span.count = count - 1;
                } else {
                    return;
                }
            }
        }
    }

    public final CaptionCue build(int positionAnchor) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (int i = 0; i < this.lines.size(); i++) {
            spannableStringBuilder.append((CharSequence) this.lines.get(i));
            spannableStringBuilder.append('\n');
        }
        spannableStringBuilder.append((CharSequence) buildSpannedText());
        if (spannableStringBuilder.length() == 0) {
            return null;
        }
        int startPadding = this.indentLevel + this.tabOffset;
        // The length includes earlier lines and their newlines. For indentLevel 0, tabOffset 4 and
        // 20 characters, startPadding is 4, endPadding is 8 and paddingDelta is -4.
        int endPadding = (32 - startPadding) - spannableStringBuilder.length();
        int paddingDelta = startPadding - endPadding;
        if (positionAnchor == Integer.MIN_VALUE) {
            // In mode 2, a line whose two paddings differ by less than 3, or one that overflows 32
            // columns, gets anchor 1. A line with more room on the left gets anchor 2. Every other
            // case gets anchor 0.
            if (this.mode == 2 && (Math.abs(paddingDelta) < 3 || endPadding < 0)) {
                positionAnchor = 1;
            } else if (this.mode == 2 && paddingDelta > 0) {
                positionAnchor = 2;
            } else {
                positionAnchor = 0;
            }
        }
        // Maps the 32-column grid onto 0.1 to 0.9. The example above with anchor 0 gives 0.8 * 4 /
        // 32 + 0.1 = 0.2.
        float position = (0.8f * (positionAnchor == 1 ? 0.5f : positionAnchor == 2 ? (32 - endPadding) / 32.0f : startPadding / 32.0f)) + 0.1f;
        int line = this.column;
        // Columns above 7 become negative, so column 15 gives -2. In mode 1, lower columns are
        // shifted by baseRow, so column 3 with baseRow 4 gives 0.
        if (line > 7) {
            line -= 17;
        } else if (this.mode == 1) {
            line -= this.baseRow - 1;
        }
        return new CaptionCue(spannableStringBuilder, Layout.Alignment.ALIGN_NORMAL, null, null, line, 1, Integer.MIN_VALUE, position, positionAnchor, Integer.MIN_VALUE, -3.4028235E38f, -3.4028235E38f, -3.4028235E38f, false, -16777216, Integer.MIN_VALUE, 0.0f, 0);
    }

    public final SpannableString buildSpannedText() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(this.textBuffer);
        int length = spannableStringBuilder.length();
        int underlineStart = -1;
        int italicStart = -1;
        int color = -1;
        int nextColor = -1;
        int colorStart = 0;
        boolean italic = false;
        for (int i = 0; i < this.spans.size(); i++) {
            CaptionStyle span = (CaptionStyle) this.spans.get(i);
            boolean underline = span.enabled;
            int styleIndex = span.index;
            // Index 8 leaves italic and color as they were. Index 7 turns italic on without
            // changing the color. Any other index turns italic off and takes a color from
            // STYLE_COLORS. This state builds up across every mark, including the ones skipped
            // below.
            if (styleIndex != 8) {
                italic = styleIndex == 7;
                if (styleIndex != 7) {
                    nextColor = CaptionDecoder.STYLE_COLORS[styleIndex];
                }
            }
            int position = span.count;
            // A mark applies only when the next mark, or the text end for the last mark, is at a
            // different position. Among marks that share a position, the last one's underline and
            // the accumulated style win.
            if (position != (i + 1 < this.spans.size() ? ((CaptionStyle) this.spans.get(i + 1)).count : length)) {
                if (underlineStart != -1 && !underline) {
                    // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, and StyleSpan(2) is italic.
                    spannableStringBuilder.setSpan(new UnderlineSpan(), underlineStart, position, 33);
                    underlineStart = -1;
                } else if (underlineStart == -1 && underline) {
                    underlineStart = position;
                }
                if (italicStart != -1 && !italic) {
                    spannableStringBuilder.setSpan(new StyleSpan(2), italicStart, position, 33);
                    italicStart = -1;
                } else if (italicStart == -1 && italic) {
                    italicStart = position;
                }
                if (nextColor != color) {
                    if (color != -1) {
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(color), colorStart, position, 33);
                    }
                    color = nextColor;
                    colorStart = position;
                }
            }
        }
        // Spans still open at the end run to the text length, unless they would start there and be
        // empty.
        if (underlineStart != -1 && underlineStart != length) {
            spannableStringBuilder.setSpan(new UnderlineSpan(), underlineStart, length, 33);
        }
        if (italicStart != -1 && italicStart != length) {
            spannableStringBuilder.setSpan(new StyleSpan(2), italicStart, length, 33);
        }
        if (colorStart != length && color != -1) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(color), colorStart, length, 33);
        }
        return new SpannableString(spannableStringBuilder);
    }

    public final boolean isEmpty() {
        return this.spans.isEmpty() && this.lines.isEmpty() && this.textBuffer.length() == 0;
    }
}
