package jp.co.draralor.wnavimodule.libs.norikae;

import java.util.ArrayList;
import java.util.Calendar;

public class OperationDetails {

	/**
	 * レスポンスコード
	 */
	private int resultCode = -1;
	/**
	 * Only a parsed status record gets SUCCESS. Candidate-list results keep resultCode at -1.
	 */
	public final static int SUCCESS = 0;

	/**
	 * 日時
	 */
	private Calendar datetime;
	/**
	 * 迂回の有無
	 */
	private boolean detour = false;
	/**
	 * 運行会社など
	 */
	private String title;
	/**
	 * 運行状態
	 */
	private String details;
	/**
	 * 路線
	 */
	private String line;
	/**
	 * 遅延/運休種別
	 */
	private String type;
	/**
	 * 著作権表示
	 */
	private String copyright;
	/**
	 * 候補駅
	 */
	private ArrayList<String> mChoices;

	/**
	 * レスポンスを解析して OperationDetails オブジェクトを生成する
	 * @param response レスポンス文字列
	 * @return 解析結果 (解析できなければ null)
	 */
    static OperationDetails parse(String response) {
		String copyright = "";
		String[] lines = response.split("\n");

		int resultNum = -1;
		try {
			// The first line holds a count, possibly followed by ",x". A count that is zero,
			// negative or not a number means there is no result.
			resultNum = Integer.parseInt(lines[0].replace(",x", ""));
		} catch (Exception e) {
		}
		if (resultNum <= 0)
			return null;

		String[] result = lines[2].split(",");
		// Three columns on the third line mark the candidate form. The count in the first column
		// says how many lines follow from the fifth line on; for example, a count of 2 needs at
		// least 6 lines and reads lines[4] and lines[5].
		if (result.length == 3) {
			/* 候補駅 */

			int num;
			try {
				num = Integer.parseInt(result[0]);
			} catch (Exception e) {
				return null;
			}

			if (lines.length < num + 4)
				return null;

			ArrayList<String> choices = new ArrayList<String>();
			for (int i = 4; i < 4 + num; i++) {
				// Each entry is the second column, then "::", then the first column, so "A,B"
				// yields "B::A".
				String[] temp = lines[i].split(",");
				// 2 列目 + "::" + 1 列目
				choices.add(temp[1] + "::" + temp[0]);
			}

			OperationDetails details = new OperationDetails();
			details.mChoices = choices;
			return details;
		}

		String date;
		String time;
		boolean mDetour;
		String mTitle;
		String mDetails;
		String mType;
		String mLine;

		// A status line with fewer than seven columns raises an index exception here, and parse
		// returns null.
		try {
			date = result[0];
			time = result[1];
			mDetour = result[2].equals("1");
			mTitle = result[3];
			mDetails = result[4];
			mType = result[5];
			mLine = result[6];
		} catch (Exception e) {
			return null;
		}

		try {
			String[] temp = lines[4].split(" ");
			copyright = temp[0] + " " + temp[1] + "\n" + temp[2];
		} catch (Exception e) {
		}

		if (date == null || time == null || mTitle == null || mDetails == null) {
			return null;
		}

		OperationDetails oper = new OperationDetails();

		Calendar mDate = Calendar.getInstance();
		try {
			int yyyyMMdd = Integer.parseInt(date);
			int hhmm = Integer.parseInt(time);
			// For yyyyMMdd, dividing by 10000 gives the year, the middle two digits minus one give
			// Calendar's zero-based month, and the last two digits give the day. hhmm 1745 gives
			// 17:45. Seconds and milliseconds keep the current clock values from getInstance.
			mDate.set(yyyyMMdd / 10000, yyyyMMdd % 10000 / 100 - 1,
					yyyyMMdd % 100, hhmm / 100, hhmm % 100);
		} catch (Exception e) {
			return null;
		}

		oper.resultCode = SUCCESS;
		oper.datetime = mDate;
		oper.detour = mDetour;
		oper.title = mTitle;
		oper.details = mDetails;
		oper.type = mType;
		oper.line = mLine;
		oper.copyright = copyright;

		return oper;
	}

	public ArrayList<String> getChoices() {
		return mChoices;
	}

	public String getCopyright() {
		return copyright;
	}

	public Calendar getDatetime() {
		return datetime;
	}

	public String getDetails() {
		return details;
	}

	public String getLine() {
		return line;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public boolean hasDetour() {
		return detour;
	}
}
