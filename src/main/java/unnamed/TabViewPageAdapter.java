package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * The two pages of the unified information screen (UnifiedInformationListActivity): 0 the live
 * posts (LiveFilterFragment), 1 the service information (UnifiedInformationFragment).
 */
public final class TabViewPageAdapter extends FragmentStateAdapter {
    public TabViewPageAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public final Fragment createFragment(int position) {
        return position == 0 ? new LiveFilterFragment() : new UnifiedInformationFragment();
    }

    @Override
    public final int getItemCount() {
        return 2;
    }
}
