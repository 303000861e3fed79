/*
 * Parses one comma-separated route entry into departure and arrival Calendars, either for the
 * current route or for an earlier or later alternative. The type argument picks the column layout:
 * CURRENT reads dates and times from columns 2 to 5, while PREVIOUS and NEXT read them from
 * columns 0 to 3. Only apiVersion 120 adds the train id and name, plus a search type for
 * alternatives. For an alternative with both Calendars set, the minute offset from a comparison
 * time is computed once, at construction.
 */
package jp.co.draralor.wnavimodule.libs.norikae;

import java.util.Calendar;

import jp.co.draralor.wnavimodule.libs.comm.Argv;

public class PreviousNextItem {
	public static int CURRENT = 0;
	public static int PREVIOUS = -1;
	public static int NEXT = 1;

	private Calendar departDate;
	private Calendar arriveDate;
	private int type = CURRENT;
	/**
	 * Minutes from the comparison time; left at 0 for CURRENT, or when either Calendar is missing.
	 */
	private int difference = 0;
	/**
	 * Stays -1 unless the apiVersion 120 alternative layout supplies it.
	 */
	private int searchType = -1;
	private String trainId;
	private String trainName;

	public PreviousNextItem(String str, int apiVersion, Calendar compDate, int type) {
		this.type = type;

		Argv argv = new Argv(str, "," , "");
		int maxindex = argv.getCount();

		int departDateInt = 0;
		int departTimeInt = 0;
		int arriveDateInt = 0;
		int arriveTimeInt = 0;

		if (type == CURRENT) {
			// With too few fields the constructor returns early, leaving both Calendars null, so
			// isValid is false.
			if (maxindex < 7) {
				return;
			}

			// route配列の番号
			departDateInt = argv.getInt(2, 0);
			departTimeInt = argv.getInt(3, 0);
			arriveDateInt = argv.getInt(4, 0);
			arriveTimeInt = argv.getInt(5, 0);
			if (apiVersion == 120) {
				// The train id and name are read only when at least 8 fields exist.
				if (maxindex >= 8) {
					trainId = argv.get(6);
					trainName = argv.get(7);
				}
			}
		} else {
			if (maxindex < 4) {
				return;
			}

			// route配列の番号
			departDateInt = argv.getInt(0, 0);
			departTimeInt = argv.getInt(1, 0);
			arriveDateInt = argv.getInt(2, 0);
			arriveTimeInt = argv.getInt(3, 0);
			if (apiVersion == 120) {
				if(maxindex >= 7) {
					// In the alternative layout the train id sits at column 4, before the search
					// type at 5 and the name at 6.
					searchType = argv.getInt(5, 0);
					trainId = argv.get(4);
					trainName = argv.get(6);
				}
			}
		}

		// A zero date or time counts as absent, and that includes a time of 0. The time 1805 gives
		// hour 18 and minute 5. The month is taken from the YYYYMMDD value minus 1, because
		// Calendar months start at 0. set() leaves seconds and milliseconds at the current clock's
		// values.
		if (departDateInt != 0 && departTimeInt != 0) {
			int year  =  departDateInt / 10000;
			int month = (departDateInt % 10000) / 100 - 1;
			int day   = (departDateInt % 100);
			int hour   = departTimeInt / 100;
			int minute = (departTimeInt % 100);
			departDate = Calendar.getInstance();
			departDate.set(year, month, day, hour, minute);
		}

		if (arriveDateInt != 0 && arriveTimeInt != 0) {
			int year  =  arriveDateInt / 10000;
			int month = (arriveDateInt % 10000) / 100 - 1;
			int day   = (arriveDateInt % 100);
			int hour   = arriveTimeInt / 100;
			int minute = (arriveTimeInt % 100);
			arriveDate = Calendar.getInstance();
			arriveDate.set(year, month, day, hour, minute);
		}

		if (type != CURRENT && departDate != null && arriveDate != null) {
			difference = calculateDifference(compDate);
		}
	}

	private int calculateDifference(Calendar compDate) {
		long diff;
		if (type == PREVIOUS) {
			diff = arriveDate.getTimeInMillis() - compDate.getTimeInMillis();
		} else {
			diff = departDate.getTimeInMillis() - compDate.getTimeInMillis();
		}
		// Integer division truncates toward zero, so an alternative arriving 90.5 minutes before
		// compDate gives -90.
		return (int) (diff / (60 * 1000));
	}

	public Calendar getArriveDate() {
		return arriveDate;
	}

	public Calendar getDepartDate() {
		return departDate;
	}

	public int getDifference() {
		return difference;
	}

	public int getSearchType() {
		return searchType;
	}

	public String getTrainId() {
		return trainId;
	}

	/**
	 * The field keeps its tabs and only the returned string is converted; a null name stays null.
	 */
	public String getTrainName() {
		// タブを「〜」に置き換える
		return trainName != null ? trainName.replaceAll("\\t", "〜") : null;
	}

	/**
	 * Compares calendar year, month and day only; both Calendars must be set, so check isValid
	 * first.
	 */
	public boolean isSameDepartArriveDate() {
		return departDate.get(Calendar.YEAR) == arriveDate.get(Calendar.YEAR) &&
				departDate.get(Calendar.MONTH) == arriveDate.get(Calendar.MONTH) &&
				departDate.get(Calendar.DATE) == arriveDate.get(Calendar.DATE);
	}

	public boolean isValid() {
		return departDate != null && arriveDate != null;
	}
}
