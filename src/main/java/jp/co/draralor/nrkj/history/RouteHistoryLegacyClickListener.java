package jp.co.draralor.nrkj.history;

import android.view.View;
import android.widget.AdapterView;

/**
 * Click handlers of RouteHistoryActivityLegacy, one kind per control: 0 sort by order, 1 sort by
 * time, 2 sort by count (the three segments), 3 the edit button's context menu, 4 the history tab,
 * 5 the my-route tab; row taps: 6 a saved route, 7 a history row.
 */
public final class RouteHistoryLegacyClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {
    public final RouteHistoryActivityLegacy activity;
    public final int kind;

    public RouteHistoryLegacyClickListener(RouteHistoryActivityLegacy activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                RouteHistoryActivityLegacy.sortByOrder(activity);
                break;
            case 1:
                RouteHistoryActivityLegacy.sortByTime(activity);
                break;
            case 2:
                RouteHistoryActivityLegacy.sortByCount(activity);
                break;
            case 3:
                RouteHistoryActivityLegacy.showContextMenu(activity, view);
                break;
            case 4:
                RouteHistoryActivityLegacy.showHistoryTab(activity);
                break;
            case 5:
                RouteHistoryActivityLegacy.showMyRouteTab(activity);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (kind == 6) {
            RouteHistoryActivityLegacy.handleMyRouteClick(activity, position);
        } else {
            RouteHistoryActivityLegacy.openHistoryItem(activity, parent, position);
        }
    }
}
