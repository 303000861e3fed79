/*
 * Adapts a font-fetch result to a typeface target. A retrieved font is passed on, a failure passes
 * the stored fallback instead, and setting cancelled suppresses both.
 */
package unnamed;

import android.graphics.Typeface;

public final class TypefaceCallback extends ComparisonStrings {
    public final Typeface fallbackTypeface;
    public final TypefaceCallback2 target;
    /**
     * Not final and never set here; once it is true, neither callback reaches the target.
     */
    public boolean cancelled;

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean z) {
        if (!this.cancelled) {
            this.target.onTypefaceRetrieved(typeface);
        }
    }

    public TypefaceCallback(TypefaceCallback2 typefaceCallback2, Typeface typeface) {
        this.fallbackTypeface = typeface;
        this.target = typefaceCallback2;
    }

    @Override
    public final void onFontRetrievalFailed(int i) {
        if (!this.cancelled) {
            this.target.onTypefaceRetrieved(this.fallbackTypeface);
        }
    }
}
