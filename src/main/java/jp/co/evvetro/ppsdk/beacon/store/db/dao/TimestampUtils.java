/*
 * Returns the current time as a UTC string in yyyy/MM/dd HH:mm:ss.SSS form. The zero-padded fields
 * make these strings sort in time order.
 */
package jp.co.evvetro.ppsdk.beacon.store.db.dao;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;


public abstract class TimestampUtils {

	public static String currentTimestamp() {
		String pattern = "yyyy/MM/dd HH:mm:ss.SSS";
		if (TextUtils.isEmpty(pattern)) {
			return null;
		}
		// Locale.US keeps the digits ASCII whatever the device locale is.
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
		return format.format(new java.util.Date());
	}
}
