/*
 * One click listener for the route result screen, whose action code picks the call made on the
 * fragment's activity and, for most codes, an analytics event.
 */
package unnamed;

import android.view.View;

public final class ResultListClickListener implements View.OnClickListener {
    public final byte action;
    public final RouteResultFragment owner;


    public ResultListClickListener(RouteResultFragment owner, byte action) {
        this.action = action;
        this.owner = owner;
    }


    @Override
    public final void onClick(View ignored) {
        byte action = this.action;
        RouteResultFragment owner = this.owner;

        // Codes 2 to 5 switch to list 0 to 3 with no tracking; 0 goes back to search, 1 searches
        // again with empty strings, 6 opens the taxi fee; every other code, including 7 and up or
        // negative values, opens the date-time setting.
        switch (action) {
            case 0:
                owner.activity.returnToSearch();
                Analytics.trackEvent("resultListResearchBack");
                return;
            case 1:
                owner.activity.requestResearch("", "", true, 0, true);

                Analytics.trackEvent("resultListResearchNow");
                return;
            case 2:
                owner.activity.changeList(0);
                return;
            case 3:
                owner.activity.changeList(1);
                return;
            case 4:
                owner.activity.changeList(2);
                return;
            case 5:
                owner.activity.changeList(3);
                return;
            case 6:
                owner.activity.openTaxiFee();

                // Only the taxi action sends a category plus an event name; the others that track
                // send a single event name.
                Analytics.trackCategoryEvent("RouteSearchResult", "SearchTaxiList");
                return;
            default:
                owner.activity.openDateTimeSetting(true);
                Analytics.trackEvent("resultListResearch");
        }
    }
}
