package unnamed;

import android.view.View;
import android.widget.CursorAdapter;

import jp.co.draralor.nrkj.myData.MyRouteActivity;

/**
 * Action codes: 0 and 2 select the first and second tab, 1 opens the context menu, and 3 calls
 * startLpActivity with 9. 4 and 5 pick options 0 and 2, and any other value picks option 1.
 */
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
            case 0: {
                int mode = MyRouteActivity.NONE;
                MyRouteActivity myRouteActivity = this.activity;
                myRouteActivity.firstTab.setBackground(AppUtils.getSelectedTabBackground());
                myRouteActivity.firstTabText.setTextColor(ThemeColors.getSelectedTextColor());
                myRouteActivity.secondTab.setBackground(ThemeColors.getUnselectedTabBackground());
                myRouteActivity.secondTabText.setTextColor(ThemeColors.getUnselectedTextColor());
                // Visibility 0 shows a view and 8 removes it, so only one of the two lists is on
                // screen.
                myRouteActivity.firstListView.setVisibility(0);
                myRouteActivity.secondListView.setVisibility(8);
                // Must be set before updateList, which receives this flag.
                myRouteActivity.showingSecondTab = false;
                RouteListAdapter routeAdapter = myRouteActivity.routeAdapter;
                if (routeAdapter != null) {
                    routeAdapter.getCount();
                }
                CursorAdapter adapter = myRouteActivity.cursorAdapter;
                // The count comes from cursorAdapter and is 0 when there is none.
                myRouteActivity.updateList(adapter != null ? adapter.getCount() : 0, myRouteActivity.emptyView, myRouteActivity.listView, myRouteActivity.showingSecondTab, myRouteActivity.editMode, true);
                // The footer is shown only while the first tab is selected.
                myRouteActivity.footerView.setVisibility(0);
                // The menu is prepared again only after the tab flag has changed.
                myRouteActivity.onPrepareOptionsMenu(TransitUtils.optionsMenu);
                return;
            }
            case 1: {
                int mode = MyRouteActivity.NONE;
                // Every action other than a tab switch clears longPressed first.
                this.activity.longPressed = false;
                this.activity.openContextMenu(view);
                return;
            }
            case 2: {
                int mode = MyRouteActivity.NONE;
                MyRouteActivity myRouteActivity2 = this.activity;
                // Mirror of the first-tab case, with the selected and unselected styles swapped.
                myRouteActivity2.firstTab.setBackground(ThemeColors.getUnselectedTabBackground());
                myRouteActivity2.firstTabText.setTextColor(ThemeColors.getUnselectedTextColor());
                myRouteActivity2.secondTab.setBackground(AppUtils.getSelectedTabBackground());
                myRouteActivity2.secondTabText.setTextColor(ThemeColors.getSelectedTextColor());
                myRouteActivity2.firstListView.setVisibility(8);
                myRouteActivity2.secondListView.setVisibility(0);
                myRouteActivity2.showingSecondTab = true;
                RouteListAdapter routeAdapter2 = myRouteActivity2.routeAdapter;
                if (routeAdapter2 != null) {
                    routeAdapter2.getCount();
                }
                CursorAdapter adapter2 = myRouteActivity2.cursorAdapter;
                myRouteActivity2.updateList(adapter2 != null ? adapter2.getCount() : 0, myRouteActivity2.emptyView, myRouteActivity2.listView, myRouteActivity2.showingSecondTab, myRouteActivity2.editMode, true);
                myRouteActivity2.footerView.setVisibility(8);
                myRouteActivity2.onPrepareOptionsMenu(TransitUtils.optionsMenu);
                return;
            }
            case 3: {
                int mode = MyRouteActivity.NONE;
                this.activity.longPressed = false;
                TransitUtils.startLpActivity(9, this.activity);
                return;
            }
            case 4: {
                int mode = MyRouteActivity.NONE;
                this.activity.longPressed = false;
                this.activity.onOptionSelected(0);
                return;
            }
            case 5: {
                int mode = MyRouteActivity.NONE;
                this.activity.longPressed = false;
                this.activity.onOptionSelected(2);
                return;
            }
            default: {
                int mode = MyRouteActivity.NONE;
                this.activity.longPressed = false;
                this.activity.onOptionSelected(1);
                return;
            }
        }
    }
}
