/*
 * Dispatches clicks on a saved-routes screen according to the action byte fixed at construction.
 * Actions 0 and 2 switch between two tabs. Each swaps the active and inactive background and text
 * colours between the left and right headers, shows one list and hides the other, and sets
 * compactMode. Each then refreshes the footer from the checkable adapter's count and passes the
 * shared TransitUtils menu to onPrepareOptionsMenu. The remaining actions first clear
 * contextActionPending. Then action 1 opens the context menu, action 3 starts an activity with
 * code 9, and actions 4, 5 and the default sort routes with modes 0, 2 and 1.
 */
package unnamed;

import android.view.View;
import android.widget.CursorAdapter;

import jp.co.draralor.nrkj.myData.MyRouteActivity;

public final class MyRouteClickListener implements View.OnClickListener {
    public final byte action;
    public final MyRouteActivity activity;

    public MyRouteClickListener(MyRouteActivity myRouteActivity, byte b) {
        this.action = b;
        this.activity = myRouteActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            // Left tab: the left container and header text get the active styling, the right side
            // the inactive one, and the primary list is shown.
            case 0: {
                int mode = MyRouteActivity.NONE;
                MyRouteActivity myRouteActivity = this.activity;
                myRouteActivity.leftContainer.setBackground(AppConfig.getActiveTabBackground());
                myRouteActivity.headerView.setTextColor(ThemeColors.getActiveTabTextColor());
                myRouteActivity.rightContainer.setBackground(ThemeColors.getInactiveTabBackground());
                myRouteActivity.summaryView.setTextColor(ThemeColors.getInactiveTabTextColor());
                myRouteActivity.primaryList.setVisibility(View.VISIBLE);
                myRouteActivity.secondaryList.setVisibility(View.GONE);
                // compactMode must be set before updateFooterText, because the footer call reads
                // it from the activity.
                myRouteActivity.compactMode = false;
                MultiTypeAdapter2 routeAdapter = myRouteActivity.routeAdapter;
                if (routeAdapter != null) {
                    routeAdapter.getCount();
                }
                CursorAdapter adapter = myRouteActivity.checkableAdapter;
                // The footer gets the checkable adapter's count, or 0 when that adapter is null,
                // together with the row views, the current compactMode and the route list.
                myRouteActivity.updateFooterText(adapter != null ? adapter.getCount() : 0, myRouteActivity.rowHeaderView, myRouteActivity.rowCountView, myRouteActivity.compactMode, myRouteActivity.routeList, true);
                // The bottom bar is visible only on the left tab; the right tab hides it below.
                myRouteActivity.bottomBar.setVisibility(View.VISIBLE);
                // The activity's onPrepareOptionsMenu runs last, with the menu held in
                // TransitUtils, so it sees the tab state already switched.
                myRouteActivity.onPrepareOptionsMenu(TransitUtils.optionsMenu);
                return;
            }
            case 1: {
                int mode = MyRouteActivity.NONE;
                // contextActionPending is cleared before the menu opens, and it is cleared the
                // same way in every non-tab action.
                this.activity.contextActionPending = false;
                this.activity.openContextMenu(view);
                return;
            }
            // Right tab: the mirror of action 0, with the secondary list shown and compactMode set
            // to true.
            case 2: {
                int mode = MyRouteActivity.NONE;
                MyRouteActivity myRouteActivity2 = this.activity;
                myRouteActivity2.leftContainer.setBackground(ThemeColors.getInactiveTabBackground());
                myRouteActivity2.headerView.setTextColor(ThemeColors.getInactiveTabTextColor());
                myRouteActivity2.rightContainer.setBackground(AppConfig.getActiveTabBackground());
                myRouteActivity2.summaryView.setTextColor(ThemeColors.getActiveTabTextColor());
                myRouteActivity2.primaryList.setVisibility(View.GONE);
                myRouteActivity2.secondaryList.setVisibility(View.VISIBLE);
                myRouteActivity2.compactMode = true;
                MultiTypeAdapter2 routeAdapter2 = myRouteActivity2.routeAdapter;
                if (routeAdapter2 != null) {
                    routeAdapter2.getCount();
                }
                CursorAdapter adapter2 = myRouteActivity2.checkableAdapter;
                myRouteActivity2.updateFooterText(adapter2 != null ? adapter2.getCount() : 0, myRouteActivity2.rowHeaderView, myRouteActivity2.rowCountView, myRouteActivity2.compactMode, myRouteActivity2.routeList, true);
                myRouteActivity2.bottomBar.setVisibility(View.GONE);
                myRouteActivity2.onPrepareOptionsMenu(TransitUtils.optionsMenu);
                return;
            }
            case 3: {
                int mode = MyRouteActivity.NONE;
                this.activity.contextActionPending = false;
                // Code 9 picks which screen startLpActivity opens; the activity is passed as its
                // context.
                TransitUtils.startLpActivity(9, this.activity);
                return;
            }
            case 4: {
                int mode = MyRouteActivity.NONE;
                this.activity.contextActionPending = false;
                // The sort mode order differs from the action order: action 4 uses 0, action 5
                // uses 2, and every other action value uses 1.
                this.activity.sortRoutes(0);
                return;
            }
            case 5: {
                int mode = MyRouteActivity.NONE;
                this.activity.contextActionPending = false;
                this.activity.sortRoutes(2);
                return;
            }
            default: {
                int mode = MyRouteActivity.NONE;
                this.activity.contextActionPending = false;
                this.activity.sortRoutes(1);
                return;
            }
        }
    }
}
