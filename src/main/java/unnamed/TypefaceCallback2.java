/*
 * Single-method callback that is handed a Typeface.
 */
package unnamed;

import android.graphics.Typeface;

public interface TypefaceCallback2 {
    void onTypefaceRetrieved(Typeface typeface);
}
