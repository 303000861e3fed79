/*
 * Parses a timetable response from a raw byte stream decoded as Shift_JIS one line at a time. The
 * lines come in this order: a result line, a skipped line, the station, line, destination and
 * direction line, a date, and the train-type and destination tables. After them,
 * TrainDiagramInformation records are read until one reports the end. The row fields keep the raw
 * values, while the plain fields can later be rewritten for display by
 * TrainDiagramDisp.stripKakko.
 */
package jp.co.draralor.nrkj.timetable;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import jp.co.draralor.nrkj.NrkjUtil;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.routesearch.KeiroDisp;

public class TrainDiagram {


	public String from;
	public String rowFrom;
	public String rosen;
	public String rowRosen;
	public String to;
	public String rowTo;
	public String vector;
	public String rowVector;
	public boolean mIsNozomi;
	
	public String[] types;
	public String[] arrives;
	public int date;					//日付

	public int mResultCode;				//結果コード
	public int mSize;

	
	public ArrayList<TrainDiagramInformation> information = new ArrayList<TrainDiagramInformation>();



	
	public boolean read(BufferedInputStream br) {
		String R_STRING_SINKANSEN_NOZOMI = KeiroDisp.getString(R.string.sinkan_nozomi);
		
		try {
			String work = null;
			String[] work_array;

			work = readLine(br);
			if (null == work || work.length() == 0) {
				return false;
			}
			work_array = work.split(",");
			mResultCode = NrkjUtil.toInt(work_array[0]);
			mSize = NrkjUtil.toInt(work_array[1]);

			work = readLine(br);
			// 読み飛ばし
			work = readLine(br);
			// 駅の情報を得る
			if (null == work || work.length() == 0) {
				return false;
			}
			work_array = work.split(",");
			from = rowFrom = work_array[0];
			rosen = rowRosen = work_array[1];						//路線
			to = rowTo = work_array[2];
			vector = rowVector = work_array[3];						//方向
			mIsNozomi = false;
			// mIsNozomi is passed to every TrainDiagramInformation built below.
			if (R_STRING_SINKANSEN_NOZOMI.equals(rosen)) {
				mIsNozomi = true;
			}
			work = readLine(br);
			if (null == work || work.length() == 0) {
				return false;
			}
			work_array = work.split(",");
			date = NrkjUtil.toInt(work_array[0]);					//日付

			work = readLine(br);
			// 種別
			if (null == work || work.length() == 0) {
				return false;
			}
			work_array = work.split(",");
			int count = NrkjUtil.toInt(work_array[0]);					//種別数
			// The count is clamped to the values actually present, e.g. "5,A,B" gives 2, and a
			// negative count gives 0.
			count = Math.max(0, Math.min(count, work_array.length - 1));
			// Slot 0 is empty, so type index 0 shows no type and real types start at 1, e.g.
			// "2,A,B" gives {"", "A", "B"}; destinations below are indexed from 0.
			types = new String[count + 1];
			types[0] = "";
			System.arraycopy(work_array, 1, types, 1, count);
			work = readLine(br);
			// 行き先
			if (null == work || work.length() == 0) {
				return false;
			}
			work_array = work.split(",");
			count = NrkjUtil.toInt(work_array[0]);					//行き先数
			count = Math.max(0, Math.min(count, work_array.length - 1));
			arrives = new String[count];
			System.arraycopy(work_array, 1, arrives, 0, count);

			// 時刻表のルート情報を得る
			while (true) {
	    		TrainDiagramInformation info = new TrainDiagramInformation(mIsNozomi);
	    		if (info.read(br) == -1) {
	    			// 読み込み終了
	    			return true;
	    		}
	    		information.add(info);
	    	}

		} catch (IOException e) {
		}
		// Reached only after an IOException; a missing header line returns false earlier.
		return false;
	}
	
	/**
	 * Reads one byte at a time up to a line feed, so the shared stream stops right after the line
	 * and TrainDiagramInformation.read can continue from there; the buffer doubles when full. The
	 * line feed is dropped, a carriage return before it is kept, and null is returned only at end
	 * of input with nothing read.
	 */
	private String readLine(BufferedInputStream br) throws IOException {
		byte[] sjisBytes = new byte[1024];
		int i = 0;
		while (true) {
			if (i == sjisBytes.length) {
				sjisBytes = Arrays.copyOf(sjisBytes, sjisBytes.length * 2);
			}
			if (br.read(sjisBytes, i, 1) == -1) {
				if (i == 0) {
					return null;
				}
				return new String(sjisBytes, 0, i, "SJIS");
			}
			if (sjisBytes[i] == 0x0a) {
				// 改行区切りまで読み込み
				return new String(sjisBytes, 0, i, "SJIS");
			}
			i++;
		}
	}
}
