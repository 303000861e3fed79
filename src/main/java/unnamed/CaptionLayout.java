/*
 * Wraps a CaptionCue built from caption text and placement, together with an int position kept
 * outside the cue.
 */
package unnamed;

import android.text.Layout;
import android.text.SpannableStringBuilder;

public final class CaptionLayout {
    public final int position;

    public final CaptionCue layout;

    public static final Comparator2 defaultOptions = new Comparator2((byte) 1);

    public CaptionLayout(SpannableStringBuilder backgroundColorSpan, Layout.Alignment alignment, float line, int lineType, float width, int widthType, boolean windowColorSet, int windowColor, int position) {
        // When windowColorSet is false, the cue gets the fixed value -16777216 (0xFF000000 as an
        // ARGB int) instead of windowColor.
        int backgroundColor = windowColorSet ? windowColor : -16777216;
        this.layout = new CaptionCue(backgroundColorSpan, alignment, null, null, line, 0, lineType, width, widthType, Integer.MIN_VALUE, -3.4028235E38F, -3.4028235E38F, -3.4028235E38F, windowColorSet, backgroundColor, Integer.MIN_VALUE, 0.0f, 0);
        this.position = position;
    }
}
