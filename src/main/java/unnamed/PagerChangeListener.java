package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import jp.co.draralor.nrkj.commutationsearch.CommutationSearchResultActivity;

/**
 * The pages of the commuter pass result screen: one SectionPageFragment per found route
 * ("section_number" is its index), all reading the screen's result through the fragment's
 * shared fields.
 */
public final class PagerChangeListener extends FragmentStateAdapter {
    public final CommutationSearchResultActivity activity;

    public PagerChangeListener(FragmentActivity fragmentActivity, CommutationSearchResultActivity activity) {
        super(fragmentActivity);
        this.activity = activity;
    }

    @Override
    public final Fragment createFragment(int position) {
        SectionPageFragment.routeData = this.activity.searchParams;
        SectionPageFragment.activity = this.activity;
        SectionPageFragment fragment = new SectionPageFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final int getItemCount() {
        return this.activity.searchParams != null ? this.activity.searchParams.resultCount : 0;
    }
}
