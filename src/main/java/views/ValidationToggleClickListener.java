package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Lookup used by the generated view bindings: finds a view by id among the children of the root,
 * not the root itself.
 */
public final class ValidationToggleClickListener {

    private ValidationToggleClickListener() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(final int id, final View rootView) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        final ViewGroup rootViewGroup = (ViewGroup) rootView;
        for (int i = 0; i < rootViewGroup.getChildCount(); i++) {
            final View view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return (T) view;
            }
        }
        return null;
    }
}
