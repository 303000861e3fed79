/*
 * Fragment error that describes adding a fragment to a view group which is not a
 * FragmentContainerView, and keeps that container in a field.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public final class InvalidFragmentContainerException extends FragmentException {
    public final ViewGroup container;

    public InvalidFragmentContainerException(final Fragment fragment, final ViewGroup container) {
        super(fragment, "Attempting to add fragment " + fragment + " to container " + container + " which is not a FragmentContainerView");
        this.container = container;
    }
}
