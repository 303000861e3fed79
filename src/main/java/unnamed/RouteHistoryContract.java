/*
 * Contract for a route history content provider table. It holds the table's URI under the
 * configured provider authority and its directory and item MIME types. trimHistory keeps the first
 * 50 rows of an _ID query and deletes the rest one by one.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import jp.co.draralor.nrkj.provider.StationHistoryProvider;

public abstract class RouteHistoryContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://" + AppSettings.providerAuthority + "/routeHistorys");

    public static final String CONTENT_TYPE = AppSettings.cursorDirTypePrefix + "vnd.jp.co.draralor.nrkj.routeHistory";

    public static final String CONTENT_ITEM_TYPE = AppSettings.cursorItemTypePrefix + "vnd.jp.co.draralor.nrkj.routeHistory";

    public static void trimHistory(Context context) {
        Cursor cursor = null;
        try {
            // Set before the query is issued and never restored here, so the value stays in place
            // after this method returns.
            StationHistoryProvider.routeHistoryLimit = "1000000";
            String[] projection = {
                    RouteHistoryContract._ID
            };
            // No selection or sort order is passed, so which 50 rows survive depends on the
            // provider's default ordering. Any exception, including one from a null cursor, is
            // swallowed by the outer catch.
            cursor = context.getContentResolver().query(RouteHistoryContract.CONTENT_URI, projection, null, null, null);
            int len = cursor.getCount();
            int col = cursor.getColumnIndex(RouteHistoryContract._ID);
            if (col >= 0) {
                // Delete every row beyond the first 50, walking back from the last one
                if (len > 50) {
                    cursor.moveToLast();
                    // Example: with 53 rows, i runs 50 to 52, deleting the rows at positions 52,
                    // 51 and 50 in that order.
                    for (int i = 50; i < len; i++) {
                        String id = cursor.getString(col);
                        // A non-numeric id leaves recId at -1. A failing delete is swallowed, so
                        // the loop still steps to the previous row.
                        int recId = -1;
                        try {
                            recId = Integer.parseInt(id);
                        } catch (Exception ignore) {
                        }
                        Uri uri2 = ContentUris.withAppendedId(RouteHistoryContract.CONTENT_URI, recId);
                        if (uri2 != null) {
                            try {
                                context.getContentResolver().delete(uri2, null, null);
                            } catch (Exception ignore) {
                            }
                        }
                        cursor.moveToPrevious();
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            // Closed in finally, so the cursor is released even when the query or a delete throws.
            if (cursor != null) {
                cursor.close();
            }
        }

    }

}
