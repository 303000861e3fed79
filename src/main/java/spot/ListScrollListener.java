package spot;

import android.app.Activity;

import pd.AddressScrollListener;

/**
 * Scroll listener of the spot palette's lists (kind 0 the result list, 1 the genre list): a touch
 * scroll hides the keyboard, as the address palette's.
 */
public final class ListScrollListener extends AddressScrollListener {
    public ListScrollListener(Activity activity, int kind) {
        super(activity, kind);
    }
}
