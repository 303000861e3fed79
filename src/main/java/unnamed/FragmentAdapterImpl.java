package unnamed;

import androidx.fragment.app.l;

/**
 * Adds nothing to BaseFragmentAdapter; the manager and tag pass straight through.
 */
public final class FragmentAdapterImpl extends BaseFragmentAdapter {
    public FragmentAdapterImpl(l fragmentManager, String tag) {
        super(fragmentManager, tag);
    }
}
