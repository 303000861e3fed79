/*
 * Contract constants for a station content provider: the authority and content URI, the name and
 * update-time columns plus the _ID inherited from BaseColumns, and MIME types for a station list
 * versus a single station.
 */
package jp.co.draralor.nrkj.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class StationColumns implements BaseColumns {
	public static final String AUTHORITY = "jp.co.draralor.nrkj.provider";
	public static final String UPDATED_TIME = "update_time";
	public static final String NAME = "name";

	public static final Uri CONTENT_URI =
			Uri.parse("content://" + AUTHORITY + "/stations");

	public static final String CONTENT_TYPE =
			"vnd.android.cursor.dir/vnd.jp.co.draralor.nrkj.station";

	public static final String CONTENT_TYPE_ITEM =
			"vnd.android.cursor.item/vnd.jp.co.draralor.nrkj.station";
}
