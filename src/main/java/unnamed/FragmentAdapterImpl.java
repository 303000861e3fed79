/*
 * A final subclass that adds nothing and passes both constructor arguments to BaseFragmentAdapter.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentAdapterImpl extends BaseFragmentAdapter {
    public FragmentAdapterImpl(l fragmentManager, String tag) {
        super(fragmentManager, tag);
    }
}
