/*
 * Snap helper bound to a ViewPager2 that finds snap views exactly as PageSnapHelper does.
 */
package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class ViewPagerSnapHelper extends PageSnapHelper {

	public final ViewPager2 pager;

	public ViewPagerSnapHelper(ViewPager2 pager) {
		super();
		this.pager = pager;
	}

	@Override
	public final View findSnapView(androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager) {
		// the pager's internal state is read but not used
		Object state = pager.n.b;
		// The result is always the superclass's choice for the same layout manager.
		return super.findSnapView(layoutManager);
	}

}
