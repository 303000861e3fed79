/*
 * Builds an HTTPS taxi fare search request from a start and an end point, fetches it, and parses
 * the reply into a TaxiSearchResult kept in a static field. Callers run search first, then read
 * getResult; the field is shared by all callers.
 */
package jp.co.draralor.wnavimodule.libs.taxi;

import android.net.Uri;
import android.util.Log;

import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.wnavimodule.libs.comm.HttpReceiver;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;

public class TaxiManager {
	private static final String TAG = "TaxiManager";

	private static final String HTTP = "http";
	private static final String HTTPS = "https";
	private static final String HOST_TAXI_API_TEST = "taxi-test.example";
	private static final String PATH_TAXI_API_TEST = "iph";
	private static final String HOST_TAXI_API_RELEASE = "taxi.example";
	private static final String PATH_TAXI_API_RELEASE = "tn";
	private static final String COMMAND_TAXI_API = "search_taxi.cgi";

	private static TaxiSearchResult mResult;
	private static Calendar mDebugDatetime;

	private static String createTaxiNodeString(final PointInfo point) {
		return String.format(Locale.ROOT, "x-%s@POS%09d%09d",
				point.getName(),
				point.getLatLon().mslat(),
				point.getLatLon().mslon());
	}

	public static TaxiSearchResult getResult() {
		return mResult;
	}

	/**
	 * Returns 0 on success, -2 when the HTTP status is nonzero, and -3 when the reply cannot be
	 * parsed. On -2 the previous result stays in place. On -3 it is replaced by null. A
	 * service-side error still returns 0, so callers must also check getStatusCode.
	 */
	public static int search(PointInfo from, PointInfo to, boolean charging) {
		final Uri.Builder builder = new Uri.Builder()
				.scheme(HTTPS)
				.authority(HOST_TAXI_API_RELEASE)
				.path(PATH_TAXI_API_RELEASE)
				.appendPath(COMMAND_TAXI_API)
				.appendQueryParameter("c", "10")
				.appendQueryParameter("f", createTaxiNodeString(from))
				.appendQueryParameter("t", createTaxiNodeString(to))
				.appendQueryParameter("gcs", "J");
		if (charging) {
			builder.appendQueryParameter("chg", "1");
		}
		// Adds the date as eight digits (year, month, day) only when a debug date is set.
		if (mDebugDatetime != null) {
			builder.appendQueryParameter("dgdate", String.format(Locale.ROOT, "%1$tY%1$tm%1$td", mDebugDatetime));
		}
		final Uri uri = builder.build();
		Log.i(TAG, uri.toString());
		final HttpReceiver.ResultText result = HttpReceiver.getText(uri.toString(), "", "UTF-8");
		if (result.statusCode != 0) {
			return -2;
		}
		mResult = TaxiSearchResult.parse(result.stringResult);
		if (mResult == null) {
			return -3;
		}
		return 0;
	}
}
