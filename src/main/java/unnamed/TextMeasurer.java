/*
 * Wraps a TextPaint set to text size 10; threadLocal is one static slot shared by all instances.
 */
package unnamed;

import android.text.TextPaint;

public final class TextMeasurer {
    public static final ThreadLocal threadLocal = new ThreadLocal();
    public final TextPaint paint = new TextPaint();

    public TextMeasurer() {
        this.paint.setTextSize(10.0f);
    }
}
