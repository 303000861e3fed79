/*
 * Static helpers that turn a parsed TrainDiagram and its DiagramMinute rows into display strings:
 * the title, date labels, departure and arrival times, and type and destination text. init must be
 * called before the helpers, which take resource strings from the stored Context.
 */
package jp.co.draralor.nrkj.timetable;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.co.draralor.nrkj.NrkjUtil;
import jp.co.draralor.nrkj.R;

public class TrainDiagramDisp {
	/**
	 * A row whose arrival hour and minute are both 63 shows the nodia string instead of a time.
	 */
	private static final int PASSSTATIONTime = 63;

	private static Context mContext;
	
	/**
	 * 初期化処理
	 * @param context コンテキスト
	 */
	static public void init(Context context) {
		mContext = context;
	}
	
	/**
	 * 列車情報の要素から括弧を取り除く
	 * @param diagram 時刻表のルート情報
	 */
	public static void stripKakko(TrainDiagram diagram) {
		diagram.from = NrkjUtil.removeKakko(mContext, diagram.from);
		diagram.rosen = NrkjUtil.removeKakko(mContext, diagram.rosen);
		diagram.to = NrkjUtil.removeKakko(mContext, diagram.to);
		diagram.vector = NrkjUtil.removeKakko(mContext, diagram.vector);
	}
	
	/**
	 * ダイアグラムタイトルを生成
	 * @param diagram 時刻表のルート情報
	 * @return ダイアグラムタイトル
	 */
	public static String getDiagramTitle(TrainDiagram diagram) {
        // The direction is added in parentheses only when it is not empty.
        if (diagram.vector.length() > 0) {
            return String.format(" %s %s%s%s(%s)", diagram.rosen,
            		diagram.from,
                    mContext.getString(R.string.tsunagi),
                    diagram.to,
                    diagram.vector);
        } else {
            return String.format(" %s %s%s%s", diagram.rosen,
            			diagram.from,
                     mContext.getString(R.string.tsunagi),
                     diagram.to);
        }	
	}
	
	/**
	 * ダイアグラム用の日付ラベルの取得
	 * @param date yyyyMMdd形式の日付
	 * @return 日付ラベル
	 */
	public static String getDateLabel(int date) {
		// date is yyyyMMdd held as an int: dividing by 10000 gives the year, the middle two digits
		// minus one give Calendar's zero-based month, and the remainder by 100 gives the day.
		final int year = date / 10000; 
		final int month = (date % 10000) / 100 - 1;
		final int day = date % 100; 
		final Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day);

		// Only the date and weekday are printed, so the current time of day left in the Calendar
		// does not matter; the weekday name follows the default locale.
		SimpleDateFormat sdt = new SimpleDateFormat("yyyy/MM/dd(E) ");
		return  new StringBuilder().append(sdt.format(calendar.getTime())).
				append(mContext.getString(R.string.now)).toString();
	}


	/**
	 * ダイアグラム用の日時ラベルの取得
	 * @param _date ミリ秒の時刻文字列。解釈できない場合は現在時刻
	 * @return 日時ラベル
	 */
	public static String getDateTimeLavel(String _date) {
		SimpleDateFormat sdt = null;
		Calendar cal = Calendar.getInstance();
		try {
			Date date = new Date(Long.parseLong(_date));
			cal.setTime(date);
		} catch (Exception e) {
			cal.setTime(new Date());
		}
		sdt = new SimpleDateFormat("yyyy/MM/dd(E) HH:mm");
		return  new StringBuilder().append(sdt.format(cal.getTime())).
				append(" ").append(mContext.getString(R.string.now)).toString();
	}


	public static String getDateTimeNowLavel() {
		final Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdt = new SimpleDateFormat("yyyy/MM/dd(E) HH:mm");
		return  new StringBuilder().append(sdt.format(cal.getTime())).
				append(" ").append(mContext.getString(R.string.now)).toString();
	}
	
	/**
	 * ダイアグラム用の日時ラベルの取得
	 * @return 日時ラベル。日付が解釈できない場合は空文字
	 */
	public static String convertDateFormat(String date , String time) {
		String result="";
		try {
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			final Calendar cl = Calendar.getInstance();

			cl.clear();
			cl.setTime(sdf.parse(date));

			final SimpleDateFormat sdf2 = new SimpleDateFormat("(E)");
			final String week = sdf2.format(cl.getTime());
			// The date text is echoed as given; only the weekday is worked out from it.
			result = new StringBuilder().append(date).append(week).append(" ").append(time).
					append(" ").append(mContext.getString(R.string.now)).toString();
		} catch (ParseException e) {
		}
		return result;
	}
	
	/**
	 * 出発時間の文字列表記
	 * 時:分 の形の文字列を生成
	 * @param dm 情報
	 * @return 時間の文字列
	 */
	public static String stringOfLeave(DiagramMinute dm, String rosen) {
		String rs_airline = mContext.getString(R.string.airline);
		// The depart mark is never shown for airline rows; such rows can still get the triangle
		// when diagramSupport is set.
		if (dm.depart > 0 && !rs_airline.equals(rosen)) {
			// 発車フラグ付き
			return String.format("%02d:%02d%s", dm.hour, dm.leaveMinute, mContext.getString(R.string.depart_flag));
		} else if(dm.diagramSupport > 0){
			// 支援ありの場合は、三角表示
            return String.format("%02d:%02d%s", dm.hour, dm.leaveMinute, mContext.getString(R.string.triangle));
		} else {
			return String.format("%02d:%02d", dm.hour, dm.leaveMinute);
		}
	}
	
	/**
	 * 方面と行き先の文字列表記
	 * @param dm 情報
	 * @param diagram diagram
	 * @return 方面と行き先の文字列
	 */
	public static String stringOfTypeWeek(DiagramMinute dm, TrainDiagram diagram) {
		String vector = diagram.vector;
		String now;
		try {
			// An arrive index outside the destination table yields an empty string.
			now = diagram.arrives[dm.arrive];
		} catch (IndexOutOfBoundsException e) {
			return "";
		}
		if (vector.length() > 0) {
			// A destination equal to the direction is shown once; otherwise both are shown, e.g.
			// direction "A" and destination "B" give "A B".
			if (vector.equals(now)) {
				return vector;
			} else {
				return String.format("%s %s", vector, now);
			}
		} else {
			// With no direction, the destination is followed by the iki suffix.
			return String.format("%s%s", now, mContext.getString(R.string.iki));
		}
	}
	
	/**
	 * 種別の文字列表記
	 * @param dm 情報
	 * @param diagram 時刻表のルート情報
	 * @return 種別の文字列
	 */
	public static CharSequence stringOfType(DiagramMinute dm, TrainDiagram diagram) {
		int gono = dm.goban;
		String now;
		try {
			now = diagram.types[dm.type];
		} catch (IndexOutOfBoundsException e) {
			return "";
		}
		// A negative goban means no train number; otherwise the number and the go suffix follow
		// the type, e.g. type "X" and goban 12 give "X12" plus the suffix.
		if (gono >= 0) {
			return String.format("%s%d%s", now, gono, mContext.getString(R.string.go));
		} else {
			return now;
		}
	}
	
	/**
	 * 到着時刻の文字列表記を生成
	 * @param dm 情報
	 * @return 時刻の文字列
	 */
	public static String stringOfArrive(DiagramMinute dm) {
		if (dm.arriveHour == PASSSTATIONTime && dm.arriveMinute == PASSSTATIONTime) {
			return mContext.getString(R.string.nodia);
		} else {
			return String.format("%02d:%02d", dm.arriveHour, dm.arriveMinute);
		}
	}
}
