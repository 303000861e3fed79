/*
 * Enables the date-time activity's inputs when the Depart or Arrive tab is selected, and disables
 * them for Origin or Terminate.
 */
package unnamed;

import android.widget.TabHost;

import jp.co.draralor.nrkj.routesearch.DateTimeActivity2;

public final class TabChangeListener implements TabHost.OnTabChangeListener {
    public final DateTimeActivity2 activity;

    public TabChangeListener(DateTimeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabChanged(String tabId) {
        int flag = DateTimeActivity2.NO_FLAG;
        DateTimeActivity2 editScreen = this.activity;
        // Any tab ID other than these four leaves the input state as it was.
        if (tabId.equals("Depart") || tabId.equals("Arrive")) {
            editScreen.setInputsEnabled(true);
        } else if(tabId.equals("Origin") || tabId.equals("Terminate")) {
            editScreen.setInputsEnabled(false);
        }
    }
}
