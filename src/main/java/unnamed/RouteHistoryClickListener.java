/*
 * Handles item taps in a MyRouteActivity list, with mode choosing among three behaviours. Mode 0
 * reads a saved route result and its settings from a cursor row, parses the result and opens
 * RouteSearchResultActivity. Mode 1 works on the FavoriteEntry list in activity.routeList.items:
 * with a context action pending, it records an entry id for a confirm dialog or swaps the entry
 * with a neighbour; otherwise it starts a new search from the entry's stations. Other modes split
 * a comma-separated cursor column into stations for a new search. Each path that opens another
 * screen then finishes the activity.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.myData.MyRouteActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

public final class RouteHistoryClickListener implements AdapterView.OnItemClickListener {

    /**
     * 0 and 1 pick their own branches; every other value takes the default branch.
     */
    public final byte mode;
    public final MyRouteActivity activity;

    public RouteHistoryClickListener(MyRouteActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Holds the id displaced by a swap so it can be written one slot later; it stays -1 when
        // no swap runs.
        int swappedId = -1;
        switch (mode) {
            case 0: {
                if (position >= 0) {
                    Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                    // Each column is read only when the cursor has it, so a row lacking a column
                    // yields an empty string rather than an exception from getColumnIndexOrThrow.
                    String routeHistory = cursor.getColumnIndex("route_history") != -1
                            ? cursor.getString(cursor.getColumnIndexOrThrow("route_history"))
                            : "";
                    String preferences = cursor.getColumnIndex("preferences") != -1
                            ? cursor.getString(cursor.getColumnIndexOrThrow("preferences"))
                            : "";
                    String seishun18Mode = cursor.getColumnIndex("seishun18_mode") != -1
                            ? cursor.getString(cursor.getColumnIndexOrThrow("seishun18_mode"))
                            : "";
                    String zipanguMode = cursor.getColumnIndex("zipangu_mode") != -1
                            ? MetadataHelper.nullToEmpty(
                            cursor.getString(cursor.getColumnIndexOrThrow("zipangu_mode")))
                            : "";
                    String appVersion = cursor.getColumnIndex("appversion") != -1
                            ? cursor.getString(cursor.getColumnIndexOrThrow("appversion"))
                            : "";
                    String cgiVersion = cursor.getColumnIndex("cgiversion") != -1
                            ? cursor.getString(cursor.getColumnIndexOrThrow("cgiversion"))
                            : "";
                    // While a context action is pending, the tap is ignored here; this listener
                    // clears that flag only in mode 1.
                    if (!activity.contextActionPending) {
                        try {
                            BufferedInputStream stream;
                            // JSON形式の履歴は既定の文字コード、それ以外はSJISとして読む
                            if (!routeHistory.startsWith("{") || !routeHistory.contains("response_info")) {
                                // Both tests must pass for the default-charset path: "{\"a\":1}"
                                // lacks response_info, so it is still encoded as SJIS.
                                stream = new BufferedInputStream(
                                        new ByteArrayInputStream(routeHistory.getBytes("SJIS")));
                            } else {
                                stream = new BufferedInputStream(
                                        new ByteArrayInputStream(routeHistory.getBytes()));
                            }

                            // parseRouteResult consumes the stream; pendingResult is then reset to
                            // null before the result screen starts.
                            AppState.parseRouteResult(stream);
                            AppState.pendingResult = null;
                            Intent in = new Intent(activity.context, RouteSearchResultActivity.class);
                            in.putExtra("RouteHistoryPref", preferences);
                            in.putExtra("RouteHistoryMode", true);
                            // Boolean.parseBoolean gives true only for "true" in any case, so an
                            // empty or missing column means false; the zipangu value is passed as
                            // its raw string.
                            in.putExtra("SEISHUN18_ENABLED", Boolean.parseBoolean(seishun18Mode));
                            in.putExtra("ZIPANGU_ENABLED", zipanguMode);
                            in.putExtra("RouteHistoryAppVer", appVersion);
                            in.putExtra("RouteHistoryCgiVer", cgiVersion);
                            activity.startActivity(in);
                            activity.finish();
                        } catch (UnsupportedEncodingException e) {
                            AppHelper.logException(e);
                        }
                    }
                }
                break;
            }
            case 1: {
                int j;
                // The flag is cleared first, so the next tap starts a search again even when the
                // list is null or the action matches no case.
                if (activity.contextActionPending) {
                    activity.contextActionPending = false;
                    if (activity.routeList != null && activity.routeList.items != null) {
                        // 101 records the entry id and shows a confirm dialog, 102 swaps the entry
                        // with the one above, and 103 swaps it with the one below; any other value
                        // does nothing.
                        switch (activity.contextAction) {
                            case 101:
                                if (position >= 0 && position < ((ArrayList) activity.routeList.items).size()) {
                                    // The same id is kept in both pendingDeleteId and
                                    // lastDeletedId before the dialog is shown; the dialog message
                                    // depends on compactMode.
                                    activity.pendingDeleteId = ((FavoriteEntry) ((ArrayList) activity.routeList.items)
                                            .get(position)).id;
                                    activity.lastDeletedId = activity.pendingDeleteId;
                                    (new TaggedAdapter((byte) 1)).showConfirmDialog(activity, activity.messageHandler,
                                            activity.compactMode
                                                    ? activity.getString(R.string.text_130177)
                                                    : activity.getString(R.string.text_130161));
                                } else {
                                    TaggedAdapter
                                            .showAlert(activity.context, activity.context.getString(R.string.text_130e73));
                                }
                                break;
                            case 102:
                                // Position 0 is rejected because it has no earlier entry to swap
                                // with; it and out-of-range taps show an alert instead.
                                if (position > 0 && position < ((ArrayList) activity.routeList.items).size()) {
                                    if (position - 1 >= 0 && activity.routeList != null
                                            && activity.routeList.items != null
                                            && position < ((ArrayList) activity.routeList.items).size()) {
                                        activity.primaryRouteIds = new ArrayList<>();

                                        // Copies all ids in order with the pair swapped. For
                                        // example, with ids [7, 8, 9] and position 2: j=0 adds 7,
                                        // j=1 saves 8 and adds 9, j=2 adds 8, giving [7, 9, 8]. j
                                        // reaches position-1 before position, so swappedId is set
                                        // before use.
                                        for (j = 0; j < ((ArrayList) activity.routeList.items).size(); ++j) {
                                            if (j == position - 1) {
                                                swappedId = ((FavoriteEntry) ((ArrayList) activity.routeList.items)
                                                        .get(position - 1)).id;
                                                activity.primaryRouteIds.add(
                                                        ((FavoriteEntry) ((ArrayList) activity.routeList.items)
                                                                .get(position)).id);
                                            } else if (j == position) {
                                                activity.primaryRouteIds.add(swappedId);
                                            } else {
                                                activity.primaryRouteIds
                                                        .add(((FavoriteEntry) ((ArrayList) activity.routeList.items)
                                                                .get(j)).id);
                                            }
                                        }
                                    } else {
                                        activity.primaryRouteIds = null;
                                    }

                                    // true pairs with the primaryRouteIds built above; case 103
                                    // passes false after filling secondaryRouteIds.
                                    activity.syncRoutes(true);
                                } else {
                                    TaggedAdapter.showAlert(activity.context,
                                            activity.context.getString(R.string.text_1308b3));
                                }
                                break;
                            case 103:
                                // The last entry is rejected because it has no later entry; with
                                // three entries, only positions 0 and 1 pass.
                                if (position >= 0 && position + 1 < ((ArrayList) activity.routeList.items).size()) {
                                    if (position >= 0 && activity.routeList != null
                                            && activity.routeList.items != null
                                            && position + 1 < ((ArrayList) activity.routeList.items).size()) {
                                        activity.secondaryRouteIds = new ArrayList<>();

                                        // Example: with ids [7, 8, 9] and position 0, j=0 saves 7
                                        // and adds 8, j=1 adds 7, and j=2 adds 9, giving [8, 7,
                                        // 9].
                                        for (j = 0; j < ((ArrayList) activity.routeList.items).size(); ++j) {
                                            if (j == position) {
                                                swappedId = ((FavoriteEntry) ((ArrayList) activity.routeList.items)
                                                        .get(position)).id;
                                                activity.secondaryRouteIds
                                                        .add(((FavoriteEntry) ((ArrayList) activity.routeList.items)
                                                                .get(position + 1)).id);
                                            } else if (j == position + 1) {
                                                activity.secondaryRouteIds.add(swappedId);
                                            } else {
                                                activity.secondaryRouteIds
                                                        .add(((FavoriteEntry) ((ArrayList) activity.routeList.items)
                                                                .get(j)).id);
                                            }
                                        }
                                    } else {
                                        activity.secondaryRouteIds = null;
                                    }

                                    activity.syncRoutes(false);
                                } else {
                                    TaggedAdapter.showAlert(activity.context,
                                            activity.context.getString(R.string.text_1308ae));
                                }
                        }
                    }
                } else {
                    // Without a pending action, the tapped entry becomes a new search: its from,
                    // to and via1 to via4 go under the query-style extra keys, with the
                    // draralor.NorikaeSDK flag set.
                    Intent intent = new Intent(activity, RouteSearchActivity.class);
                    intent.putExtra("draralor.NorikaeSDK", true);
                    intent.putExtra("&f=", ((FavoriteEntry) ((ArrayList) activity.routeList.items).get(position)).from);
                    intent.putExtra("&t=", ((FavoriteEntry) ((ArrayList) activity.routeList.items).get(position)).to);
                    intent.putExtra("&k1=", ((FavoriteEntry) ((ArrayList) activity.routeList.items).get(position)).via1);
                    intent.putExtra("&k2=", ((FavoriteEntry) ((ArrayList) activity.routeList.items).get(position)).via2);
                    intent.putExtra("&k3=", ((FavoriteEntry) ((ArrayList) activity.routeList.items).get(position)).via3);
                    intent.putExtra("&k4=", ((FavoriteEntry) ((ArrayList) activity.routeList.items).get(position)).via4);
                    activity.startActivity(intent);
                    activity.finish();
                }
                break;
            }
            default: {
                if (position >= 0) {
                    // Column 1 holds comma-separated stations: the first is the origin, the last
                    // is the destination, and those between are vias in order. "A,B,C" gives &f=A,
                    // &k1=B and &t=C; "A,C" gives only &f and &t; a single "A" sets both &f and &t
                    // to A.
                    String string = ((Cursor) parent.getItemAtPosition(position)).getString(1);
                    String[] p = string.split(",");
                    int i = 0;
                    final Intent intent = new Intent(activity, RouteSearchActivity.class);
                    intent.putExtra("draralor.NorikaeSDK", true);
                    intent.putExtra("&f=", p[i++]);
                    // Each via is added only when enough parts remain for it and the final
                    // destination; six parts fill &k1 to &k4 with p[1] to p[4].
                    if (p.length > 2) {
                        intent.putExtra("&k1=", p[i++]);
                    }

                    if (p.length > 3) {
                        intent.putExtra("&k2=", p[i++]);
                    }

                    if (p.length > 4) {
                        intent.putExtra("&k3=", p[i++]);
                    }

                    if (p.length > 5) {
                        intent.putExtra("&k4=", p[i++]);
                    }
                    // The destination is always the last part, read independently of i.
                    intent.putExtra("&t=", p[p.length - 1]);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        }

    }
}
