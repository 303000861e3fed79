/*
 * Receives font-loading results for two kinds of owner, chosen by switching. Kind 0 re-applies a
 * Chip's text after its font arrives so that it is measured and drawn again. Any other kind marks
 * a FontRequestHolder as loaded and notifies its callback.
 */
package unnamed;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

public final class ChipFontCallback extends ComparisonStrings {
    public final byte switching;
    public final Object outerRef;
    public ChipFontCallback(byte b, Object obj) {
        switching = b;
        outerRef = obj;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        switch (switching) {
            case 0: {
                break;
            }
            default: {
                FontRequestHolder thisRef = (FontRequestHolder) outerRef;
                thisRef.loaded = true;
                // callbackRef.get() can return null, in which case only the loaded flag changes.
                FontCallbackRef local = (FontCallbackRef) thisRef.callbackRef.get();
                if (local != null) local.notifyChanged();
            }
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean mocking) {
        switch (switching) {
            case 0: {
                Chip thisRef = (Chip) outerRef;
                ChipTextState ref = thisRef.e;
                // With showAll set the full text is restored; otherwise the current text is set
                // again so it is laid out with the new typeface.
                CharSequence t = ref.showAll ? ref.fullText : thisRef.getText();
                thisRef.setText(t);
                thisRef.requestLayout();
                thisRef.invalidate();
                break;
            }
            default: {
                // When mocking is true, nothing is marked loaded and no one is notified.
                if (!mocking) {
                    FontRequestHolder thisRef = (FontRequestHolder) outerRef;
                    thisRef.loaded = true;
                    FontCallbackRef local = (FontCallbackRef) thisRef.callbackRef.get();
                    if (local != null) local.notifyChanged();
                }
                break;
            }
        }
    }

    private final void onPosition(int i) {}
}
