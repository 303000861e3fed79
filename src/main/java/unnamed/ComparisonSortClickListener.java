/*
 * Click handler that switches the comparison list's selected tab. Modes 0 and 1 pick tabs 0 and 1;
 * any other mode picks tab 2.
 */
package unnamed;

import android.view.View;

import jp.co.draralor.nrkj.routesearch.ComparisonListActivity;

public final class ComparisonSortClickListener implements View.OnClickListener {
    public final ComparisonListActivity activity;

    public final byte mode;

    public ComparisonSortClickListener(ComparisonListActivity comparisonListActivity, byte b2) {
        this.mode = b2;
        this.activity = comparisonListActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                int i = ComparisonListActivity.DEFAULT_VALUE;
                // Clicking the tab that is already selected does nothing, so updateTabs runs only
                // on a real change.
                if (this.activity.selectedTab != 0) {
                    this.activity.selectedTab = 0;
                    // The three cases make the same call and differ only in selectedTab. It is set
                    // first, so updateTabs reads the new tab.
                    this.activity.updateTabs(true, -1, -1, -1, -1, -1, -1);
                }
                break;
            }
            case 1: {
                int i = ComparisonListActivity.DEFAULT_VALUE;
                if (this.activity.selectedTab != 1) {
                    this.activity.selectedTab = 1;
                    this.activity.updateTabs(true, -1, -1, -1, -1, -1, -1);
                }
                break;
            }
            default: {
                int i = ComparisonListActivity.DEFAULT_VALUE;
                if (this.activity.selectedTab != 2) {
                    this.activity.selectedTab = 2;
                    this.activity.updateTabs(true, -1, -1, -1, -1, -1, -1);
                }
                break;
            }
        }
    }
}
