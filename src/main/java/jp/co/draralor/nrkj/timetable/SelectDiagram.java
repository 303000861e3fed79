/*
 * Holds the state of a step-by-step timetable lookup in which a departure station, a line, a
 * destination and a direction are fixed in turn. read fills in the fixed values and the current
 * candidate list from a response. getKakuteiParameter then turns the chosen candidate into the
 * query string for the next step, and getKakuteiString labels what has been fixed so far. Both
 * check the fixed values in the same order and act on the first one that is null or empty.
 */
package jp.co.draralor.nrkj.timetable;

import java.io.BufferedReader;
import java.io.IOException;

import jp.co.draralor.nrkj.NrkjUtil;
import jp.co.draralor.nrkj.routesearch.KeiroDisp;

public class SelectDiagram {
	public static final String TRAINDAIGRAM_TOEKI = "&p=6";
	public static final String TRAINDIAGRAM_ROSEN = "&p=4";
	public static final String TRAINDIAGRAM_F = "&f=";
	public static final String TRAINDIAGRAM_FROMEKI = "&p=1";
	public static final String TRAINDIAGRAM_IN = "&in=";
	public static final String TRAINDIAGRAM_R = "&r=";
	public static final String TRAINDIAGRAM_T = "&t=";
	public static final String TRAINDIAGRAM_V = "&dir=";
	public static final String TRAINDIAGRAM_DIAGRAM = "&p=0";
	
	
	public int mResultCode, mSize;
    public String mKakutei_From, mKakutei_Rosen, mKakutei_To, mKakutei_Vector;
	public String [] mKouhoArray;
	
	/**
	 * 駅やルートの候補が複数返された時に、選択された文字列を引数に取り、次のURL引数情報を返す
	 * @param selectedString	選択された駅名、ルート名、方向の名前
	 * @return　次のURL引数を返す
	 */
	public String getKakuteiParameter(String selectedString) {
		// With no candidates, the selection is sent as a first-step station query.
		if (mKouhoArray == null || mKouhoArray.length == 0) {
			return  TRAINDIAGRAM_FROMEKI + TRAINDIAGRAM_IN	+ NrkjUtil.URLEncoder.encode(selectedString);
		}
		if (mKakutei_From == null || mKakutei_From.length() == 0) {
			return	TRAINDIAGRAM_ROSEN + TRAINDIAGRAM_F + NrkjUtil.URLEncoder.encode(selectedString);
		}
		if (mKakutei_Rosen == null || mKakutei_Rosen.length() == 0) {
			return	TRAINDAIGRAM_TOEKI  + TRAINDIAGRAM_F + NrkjUtil.URLEncoder.encode(mKakutei_From) + TRAINDIAGRAM_R + NrkjUtil.URLEncoder.encode(selectedString);
		}
		if (mKakutei_To == null || mKakutei_To.length() == 0) {
			return	TRAINDIAGRAM_DIAGRAM + TRAINDIAGRAM_F + NrkjUtil.URLEncoder.encode(mKakutei_From) + TRAINDIAGRAM_R + NrkjUtil.URLEncoder.encode(mKakutei_Rosen) + TRAINDIAGRAM_T + NrkjUtil.URLEncoder.encode(selectedString);
		}
		
		// The direction is sent as the 1-based position of the selected candidate, e.g. the second
		// entry gives dir=2; with duplicates the last match wins, and no match gives 0.
		if (mKakutei_Vector == null || mKakutei_Vector.length() == 0) {
			int vector_number = 0;
			for (int i = 0; i < mKouhoArray.length; i++) {
				if (selectedString.equals(mKouhoArray[i])) {
					vector_number = i + 1;
				}
			}
			return	TRAINDIAGRAM_DIAGRAM + 
     				TRAINDIAGRAM_F + NrkjUtil.URLEncoder.encode(mKakutei_From) +
					TRAINDIAGRAM_R + NrkjUtil.URLEncoder.encode(mKakutei_Rosen) +
					TRAINDIAGRAM_T + NrkjUtil.URLEncoder.encode(mKakutei_To) +
					TRAINDIAGRAM_V + NrkjUtil.URLEncoder.encode("" + vector_number);
		}
		// All four values are already fixed, so there is no further step.
		return "";
	}
	
	/**
	 * Returns only the station once it is fixed, the station and line once the line is fixed, and
	 * the station and destination once that is fixed; it returns empty with no candidates, with no
	 * station, or with all four values fixed.
	 */
	public String getKakuteiString() {
		if (mKouhoArray == null || mKouhoArray.length == 0) {
			// 候補なし
			return  "";
		}
		if (mKakutei_From == null || mKakutei_From.length() == 0) {
			// 発駅が未確定
			return  "";
		}
		if (mKakutei_Rosen == null || mKakutei_Rosen.length() == 0) {
			// 路線が未確定
			return  mKakutei_From;
		}
		if (mKakutei_To == null || mKakutei_To.length() == 0) {
			// 着駅
			return new StringBuilder().append(mKakutei_From).append(" - ").append(mKakutei_Rosen).toString();
		}
		if (mKakutei_Vector == null || mKakutei_Vector.length() == 0) {
			// 上り下り
			return new StringBuilder().append(mKakutei_From).append(" - ").append(mKakutei_To).toString();
		}
		return "";
	}
	
	public boolean read(BufferedReader br) throws IOException {
		String work = null;
		String[] work_array;
		
		work = br.readLine();
		if (null == work) {
			// readLineの終了戻り値がNULL
			// = EOF 
			return true;
		}
		work_array = work.split(",");
		mResultCode = NrkjUtil.toInt(work_array[0]);
		mSize = NrkjUtil.toInt(work_array[1]);
		
		work = br.readLine();
		// 読み飛ばし
		if (null == work) {
			return true;
		}
		work = br.readLine();
		// 確定情報を抜き出す
		if (null == work) {
			return true;
		}
		work_array = work.split(",");
		// split drops trailing empty fields, so a line holding only a station stops at the
		// exception; the later values keep what they held before (null on a new object), and the
		// getters treat them as not yet fixed.
		try {
			mKakutei_From = work_array[0];
			mKakutei_Rosen = work_array[1];
			mKakutei_To = work_array[2];
			mKakutei_Vector = work_array[3];
		} catch (ArrayIndexOutOfBoundsException e) {
		}
		// 候補をとる
		work = br.readLine();
		if (null == work) {
			return true;
		}
		mKouhoArray = work.split(",");
		if (mKouhoArray != null) {
			for (int i = 0; i < mKouhoArray.length; i++) {
				mKouhoArray[i] = KeiroDisp.removeKome(mKouhoArray[i]);
			}
		}
		
		// Returns true in every case, including at end of input.
		return true;
	}
}
