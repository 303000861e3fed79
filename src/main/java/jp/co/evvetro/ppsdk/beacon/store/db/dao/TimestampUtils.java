package jp.co.evvetro.ppsdk.beacon.store.db.dao;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import unnamed.ArrowFormat;

public abstract class TimestampUtils {

	/**
	 * Formats the current time as yyyy/MM/dd HH:mm:ss.SSS with Locale.US, so the digits stay ASCII
	 * whatever the device locale.
	 */
	public static String currentTimestamp() {
		String pattern = "yyyy/MM/dd HH:mm:ss.SSS";
		if (TextUtils.isEmpty(pattern)) {
			return null;
		}
		return ArrowFormat.formatDateInZone("UTC", new SimpleDateFormat(
				pattern, Locale.US));
	}
}
