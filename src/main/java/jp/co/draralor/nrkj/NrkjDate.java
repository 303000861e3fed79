/*
 * Decides whether a date is a Sunday or a public holiday, with months counted from zero as in
 * Calendar. isHolyDay1 matches fixed dates, equinoxes and Monday-based holidays from holyDayTable.
 * isHolyDay2 adds substitute days after a holiday Sunday, and isHolyDay3 adds a day lying between
 * two holidays. isHoliday checks for Sunday first and then combines the three rules.
 */
package jp.co.draralor.nrkj;

import java.util.Calendar;

/*
 @category jp.co.draralor.nrkj
 */
public class NrkjDate {
	/**
	 * Each row holds a one-based month, a day and a rule kind read by isHolyDay1, where day 0
	 * means the day is computed. The final all-zero row never matches, because the month is
	 * compared with ts_m + 1, which is at least 1.
	 */
	private static final int holyDayTable[][] = {
		{1,1,0}, /* 元旦:1月1日*/
		{1,2,0}, /* 休日:1月2日*/
		{1,3,0}, /* 休日:1月3日*/
		{1,15,3}, /* 成人の日:1月15日*/
		{2,11,0}, /* 建国記念日:2月11日*/
		{2,23,7}, /* 天皇誕生日:2月23日*/
		{3,0,1}, /* 春分の日*/
		{4,29,0}, /* 昭和の日:4月29日*/
		{5,3,0}, /* 憲法記念日:5月3日*/
		{5,4,5}, /* みどりの日:5月4日*/
		{5,5,0}, /* 子供の日:5月5日*/
		{7,20,4}, /* 海の日:7月20日*/
		{9,15,4}, /* 敬老の日:9月15日*/
		{9,0,2}, /* 秋分の日*/
		{10,10,3}, /* 体育の日:10月10日*/
		{11,3,0}, /* 文化の日:11月3日*/
		{11,23,0}, /* 勤労感謝の日:11月23日*/
		{12,23,6}, /* 天皇誕生日:12月23日*/
		{12,30,0}, /* 休日:12月30日*/
		{12,31,0}, /* 休日:12月31日*/
		{0,0,0}/* END */
	};

	public static boolean isHoliday(int ts_y, int ts_m, int ts_d)
	{
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(ts_y, ts_m, ts_d);
		// Only Sunday counts here; a Saturday is decided by the holiday rules alone.
		if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			return true;
		}
		else {
			return isHolyDay(ts_y, ts_m, ts_d);
		}
	}
	
	public static boolean isHolyDay(int ts_y, int ts_m, int ts_d)
	{
		return isHolyDay1(ts_y, ts_m, ts_d) ||
				isHolyDay2(ts_y, ts_m, ts_d) ||
				isHolyDay3(ts_y, ts_m, ts_d);
	}
	private static boolean isHolyDay1(int ts_y, int ts_m, int ts_d) {
		int i = 0;
		int Ryou, uu;

		while (i < holyDayTable.length) {
			if (holyDayTable[i][0] == (ts_m + 1)) {
				switch (holyDayTable[i][2]) {
				case 1:   /* 春分 */
					uu = (ts_y - 1980);
					// uu / 4 is integer division. For 2024, uu is 44, and 20.8431 + 10.6565 - 11
					// truncates to 20, giving March 20.
					Ryou = (int) (20.8431 + 0.242194 * uu - uu / 4);
					break;
				case 2:   /* 秋分 */
					uu = (ts_y - 1980);
					Ryou = (int) (23.2488 + 0.242194 * uu - uu / 4);
					break;
				case 3:   /* 成人の日・体育の日 */
					if (ts_y < 2000) {
						Ryou = holyDayTable[i][1];
					}
					else {
						// From 2000 on, these holidays fall on the second Monday of their month.
						Ryou = happyMonday(ts_y, ts_m, 2);
					}
					break;
				case 4:   /* 海の日・敬老の日 */
					if (ts_y < 2003) {
						Ryou = holyDayTable[i][1];
					}
					else {
						Ryou = happyMonday(ts_y, ts_m, 3);
					}
					break;
				case 5:   /* ここでは一致させない */
					// Day 0 never equals a real day, so this row's date is caught only by
					// isHolyDay3, as a day between two holidays.
					Ryou = 0;
					break;
				case 6:   /* 天皇誕生日(2018年まで) */
					Ryou = (ts_y < 2019) ? holyDayTable[i][1] : 0;
					break;
				case 7:   /* 天皇誕生日(2020年から) */
					Ryou = (ts_y >= 2020) ? holyDayTable[i][1] : 0;
					break;
				default:
					Ryou = holyDayTable[i][1];
					break;
				}
				if (Ryou == ts_d) {
					return true;
				}
			}
			i++;
		}
		return false;
	}
	
	private static boolean isHolyDay2(int ts_y, int ts_m, int ts_d)
	{
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(ts_y, ts_m, ts_d);
		if (ts_y >= 2007) {
			// Walks back one day at a time and succeeds only if every earlier day is a holiday,
			// down to and including a Sunday. So a Monday after a holiday Sunday returns true, and
			// so does a later day that follows an unbroken holiday run starting on a Sunday.
			do {
				cal.add(Calendar.DAY_OF_MONTH, -1);
				if (!isHolyDay1(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))) {
					return false;
				}
			} while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY);
			return true;
		}
		else {
			// Before 2007, only the Monday after a holiday Sunday counts.
			if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
				cal.add(Calendar.DAY_OF_MONTH, -1);
				return isHolyDay1(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
			}
		}
		return false;
	}
	
	private static boolean isHolyDay3(int ts_y, int ts_m, int ts_d)
	{
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(ts_y, ts_m, ts_d);
		cal.add(Calendar.DAY_OF_MONTH, -1);
		// Both neighbouring days must be holidays; for example, May 4 matches because May 3 and
		// May 5 do.
		if (isHolyDay1(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))) {
			cal.clear();
			cal.set(ts_y, ts_m, ts_d);
			cal.add(Calendar.DAY_OF_MONTH, 1);
			return isHolyDay1(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		}
		return false;
	}
	
	/**
	 * ある月のある曜日の日付を取得する。
	 * @param y
	 * @param m
	 * @param w
	 * @return y年m月の第ｗ月曜日(日曜始まり)
	 */
	private static int happyMonday(int y, int m, int w)
	{
		int Ryou = 1; 
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(y, m, 1);
		// Finds the first Monday of the month. If the 1st is a Wednesday (wk 4), Ryou becomes 1 +
		// 8 - 3 = 6, so the first Monday is the 6th, and w = 2 then gives the 13th.
		int wk = cal.get(Calendar.DAY_OF_WEEK);
		switch (wk) {
		case Calendar.SUNDAY:
			Ryou += 1;
			break;
		case Calendar.MONDAY:
			break;
		default:
			Ryou += 8 - (wk - 1);
			break;
		}
		Ryou += (w - 1) * 7;
		return Ryou;
	}

}
