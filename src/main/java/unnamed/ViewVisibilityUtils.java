/*
 * Keeps a no-op helper and a ViewHelperImpl created by reflection, and applies one visibility
 * value to every view in a list.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ViewVisibilityUtils {

    public static final NoOpViewHelper noOpHelper = new NoOpViewHelper();
    public static final ViewHelper helper;

    static {
        // Any failure building ViewHelperImpl is swallowed and leaves helper null, so callers must
        // check it.
        ViewHelper viewHelper = null;
        try {
            viewHelper = (ViewHelper) ViewHelperImpl.class.getDeclaredConstructor(null).newInstance(null);
        } catch (Exception exception) {
        }
        helper = viewHelper;
    }

    public static final void setAllVisibility(final int visibility, ArrayList<View> view) {
        Iterator<View> it = view.iterator();

        // An empty list changes nothing; a null element throws NullPointerException.
        while (it.hasNext()) {
            it.next().setVisibility(visibility);
        }

    }
}
