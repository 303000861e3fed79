/*
 * Defines the content provider URI and MIME types for the stations table, and cuts that table down
 * to its first 30 rows in the provider's default order. The URI is built from
 * AppSettings.providerAuthority, and the two MIME strings are put together once in the static
 * initializer from the directory and item prefixes. deleteOldStations queries ids, walks backward
 * from the last row and deletes each extra row through its id URI. It swallows exceptions, so one
 * bad row does not stop the cleanup and no exception reaches the caller.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

public abstract class StationsContract
implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://" + AppSettings.providerAuthority + "/stations");
    public static final String CONTENT_TYPE;
    public static final String CONTENT_ITEM_TYPE;

    static {
        StringBuilder builder = new StringBuilder();
        CONTENT_TYPE = StringUtils.buildString(AppSettings.cursorDirTypePrefix, "vnd.jp.co.draralor.nrkj.station", builder);
        StringBuilder builder1 = new StringBuilder();
        CONTENT_ITEM_TYPE = StringUtils.buildString(AppSettings.cursorItemTypePrefix, "vnd.jp.co.draralor.nrkj.station", builder1);
    }

    public static void deleteOldStations(Context context) {
        // Cleanup runs only when both TransitUtils checks return false; otherwise the method
        // returns without querying.
        if (!TransitUtils.checkValidStatus() && !TransitUtils.isInvalidUser()) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(CONTENT_URI, new String[]{"_id", "name"}, null, null, null);
                if (cursor != null) {
                    int count = cursor.getCount();
                    int columnIndex = cursor.getColumnIndex("_id");
                    // If the _id column is missing, getColumnIndex returns -1 and nothing is
                    // deleted.
                    if (columnIndex >= 0) {
                        int i = 30;
                        // keep the first 30 rows and delete the rest, walking back from the last one
                        if (count > 30) {
                            cursor.moveToLast();
                            // Example: with 45 rows, i runs from 30 to 44, so 15 deletes are made.
                            // They start at the last row (index 44) and end at index 30, leaving
                            // rows 0 to 29.
                            for (; i < count; i++) {
                                String string = cursor.getString(columnIndex);
                                int id = -1;
                                try {
                                    // If the id cannot be parsed, id stays -1 and the delete is
                                    // sent to the URI ending in /-1; the row is not skipped.
                                    id = Integer.parseInt(string);
                                }
                                catch (Exception exception) {}
                                Uri uri = ContentUris.withAppendedId(CONTENT_URI, id);
                                try {
                                    context.getContentResolver().delete(uri, null, null);
                                }
                                catch (Exception exception) {}
                                // moveToPrevious moves to the next extra row, counting from the
                                // end.
                                cursor.moveToPrevious();
                            }
                        }
                    }
                }
            }
            catch (Exception exception) {
            }
            finally {
                // finally closes the cursor on every path, including after a swallowed exception.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
