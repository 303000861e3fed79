/*
 * Collects WebVTT cue settings and turns them into a CueBuilder. When position or anchor is unset,
 * build fills them from the text alignment. Unset floats hold -3.4028235E38F and unset ints hold
 * Integer.MIN_VALUE.
 */
package unnamed;

import android.text.Layout;

public final class WebvttCueBuilder {
    public CharSequence text;
    public long startTime = 0L;
    public long endTime = 0L;
    public int textAlignment = 2;
    public float linePosition = -3.4028235E38F;
    public boolean snapToLines = true;
    public int lineType = 0;
    public float width = -3.4028235E38F;
    public int positionAnchor = Integer.MIN_VALUE;
    public float size = 1.0F;
    public int lineAnchor = Integer.MIN_VALUE;

    public final CueBuilder build() {
        float pos = width;
        // With no position set, alignment 4 gives 0, alignment 5 gives 1, and any other alignment
        // gives 0.5.
        if (pos == -3.4028235E38F) {
            switch (textAlignment) {
                case 4: pos = 0.0F; break;
                case 5: pos = 1.0F; break;
                default: pos = 0.5F; break;
            }
        }
        int anchor = positionAnchor;
        // With no anchor set, alignments 1 and 4 give 0, alignments 3 and 5 give 2, and all others
        // give 1.
        if (anchor == Integer.MIN_VALUE) {
            switch (textAlignment) {
                case 1: anchor = 0; break;
                case 3: case 5: anchor = 2; break;
                case 4: anchor = 0; break;
                default: anchor = 1; break;
            }
        }

        CueBuilder cueBuilder = new CueBuilder();
        Layout.Alignment textAlign = null;
        switch (textAlignment) {
            case 1: textAlign = Layout.Alignment.ALIGN_NORMAL; break;
            case 2: textAlign = Layout.Alignment.ALIGN_CENTER; break;
            case 3: case 5: textAlign = Layout.Alignment.ALIGN_OPPOSITE; break;
            case 4: textAlign = Layout.Alignment.ALIGN_NORMAL; break;
            // An unknown alignment logs a warning and leaves the builder's text alignment null.
            default:
                StringUtils2.logWarning(textAlignment, "Unknown textAlignment: ", "WebvttCueParser");
                break;
        }
        cueBuilder.textAlignment = textAlign;

        float linePos = this.linePosition;
        boolean snap = this.snapToLines;
        float line;
        // A non-snapped line outside 0..1 becomes 1.0; for example, 1.5 with snapToLines false
        // gives 1.0. An unset line stays unset when snapping and becomes 1.0 when not.
        if (linePos != -3.4028235E38F && !snap && (linePos < 0.0F || linePos > 1.0F)) {
            line = 1.0F;
        } else if (linePos == -3.4028235E38F) {
            line = snap ? linePos : 1.0F;
        } else {
            line = linePos;
        }

        cueBuilder.line = line;
        cueBuilder.lineType = snap ? 1 : 0;
        cueBuilder.lineAnchor = this.lineType;
        cueBuilder.position = pos;
        cueBuilder.positionAnchor = anchor;

        float size = this.size;
        float bitmapHeight;
        // Caps size so the cue stays inside 0..1 from its anchor. With position 0.3, anchor 0
        // gives min(size, 0.7), anchor 1 gives min(size, 0.6) and anchor 2 gives min(size, 0.3).
        switch (anchor) {
            case 0: bitmapHeight = Math.min(size, 1.0F - pos); break;
            case 1:
                if (pos <= 0.5F) {
                    bitmapHeight = Math.min(size, 2.0F * pos);
                } else {
                    bitmapHeight = Math.min(size, (1.0F - pos) * 2.0F);
                }
                break;
            case 2: bitmapHeight = Math.min(size, pos); break;
            default: {
                // Only an explicitly set anchor outside 0..2 gets here; it goes to
                // throwIllegalState, and build returns null if that call returns.
                MultiHandler.throwIllegalState(String.valueOf(anchor));
                return null;
            }
        }
        cueBuilder.bitmapHeight = bitmapHeight;
        cueBuilder.windowColor = this.lineAnchor;

        CharSequence text = this.text;
        // A null text leaves the builder's text and bitmap as they were.
        if (text != null) {
            cueBuilder.text = text;
            cueBuilder.bitmap = null;
        }
        return cueBuilder;
    }
}
