/*
 * Parses one route-search fare response, read line by line as comma-separated text, into a route
 * count, the station and date request, a line-color table and a list of Keiro routes, each holding
 * its per-segment KeiroInformation records. read consumes lines in a fixed order and skips header
 * and separator lines, so each step depends on the one before it having consumed exactly its own
 * lines. The station fields are copied into the matching History fields as they are read. When
 * input ends early, read returns at once and the later fields keep their earlier values.
 */
package jp.co.draralor.nrkj.routesearch;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.draralor.nrkj.NrkjUtil;

public class Untin {
	/**
	 * 経路数
	 */
	int keiroNumber;
	/**
	 * 発駅
	 */
	String fromNode;

	/**
	 * 経由駅1
	 */
	String keiyuNode1;

	/**
	 * 経由駅2
	 */
	String keiyuNode2;

	/**
	 * 経由駅3
	 */
	String keiyuNode3;

	/**
	 * 経由駅4
	 */
	String keiyuNode4;

	/**
	 * 着駅
	 */
	String toNode;

	/**
	 * 出発日
	 */
	String date;

	/**
	 * 出発時間
	 */
	String time;

	/**
	 * 種別(到着、出発)	
	 */
	int dateType;
	/**
	 * Filled by read in input order; each segment's rosenColor is an index into this list, or -1
	 * when there is no match.
	 */
	ArrayList<LineColor> lineColorArray;
	/**
	 * Holds at most keiroNumber routes, and fewer when input ends partway through a route.
	 */
	ArrayList<Keiro> keiroArray;

	/**
	 * リクエスト時に使う、発駅のヒストリ
	 */
	String fromNodeHistory;

	/**
	 * リクエスト時に使う、経由駅1のヒストリ
	 */
	String keiyuNode1History;

	/**
	 * リクエスト時に使う、経由駅2のヒストリ
	 */
	String keiyuNode2History;

	/**
	 * リクエスト時に使う、経由駅3のヒストリ
	 */
	String keiyuNode3History;

	/**
	 * リクエスト時に使う、経由駅4のヒストリ
	 */
	String keiyuNode4History;

	/**
	 * リクエスト時に使う、着駅のヒストリ
	 */
	String toNodeHistory;

	/**
	 * 経路数、駅の情報、線色リスト、経路ごとの情報を順に読み込む。
	 * 途中でEOFに達した場合はそこで終了する。
	 */
	public void read(BufferedReader br) throws IOException {
		String work = null;
		String[] work_array;
		int line_color_num;

		work = br.readLine();
		if (null == work) {
			// readLineの終了戻り値がNULL
			// = EOF 
			return;
		}
		work_array = work.split(",");
		// Only the first column, the route count, is used; it sizes keiroArray and bounds the
		// route loop below.
		keiroNumber = NrkjUtil.toInt(work_array[0]);

		work = br.readLine();
		// 読み飛ばし
		if (null == work) {
			return;
		}

		work = br.readLine();
		// 駅の情報の読み出し
		if (null == work) {
			return;
		}
		work_array = work.split(",");
		// String.split drops trailing empty fields, so a line like "A,B,," yields two elements;
		// the exception then stops assignment, and fields after the last column present keep their
		// earlier values.
		try {
			fromNodeHistory = fromNode = work_array[0];					//発駅
			keiyuNode1History = keiyuNode1 = work_array[1];				//経由1
			keiyuNode2History = keiyuNode2 = work_array[2];				//経由2
			keiyuNode3History = keiyuNode3 = work_array[3];				//経由3
			keiyuNode4History = keiyuNode4 = work_array[4];				//経由4
			toNodeHistory = toNode = work_array[5];						//着駅
			date = work_array[6];										//出発日
			time = work_array[7];										//出発時間
			dateType = NrkjUtil.toInt(work_array[8]);					//種別
		} catch (ArrayIndexOutOfBoundsException e) {}

		work = br.readLine();
		// 読み飛ばし
		if (null == work) {
			return;
		}
		// 線色リスト数(L)の読み出し
		work = br.readLine();
		if (null == work) {
			return;
		}
		// The count sizes the list and bounds the loop; because any early end returns from read,
		// the list holds exactly this many entries when segments are parsed, and the color lookup
		// below depends on that.
		line_color_num = NrkjUtil.toInt(work.split(",")[0]);
		lineColorArray = new ArrayList<LineColor>(line_color_num);

		// 線色リストの読み出し
		LineColor lineColor;
		for (int i = 0; i < line_color_num; i++) {
			work = br.readLine();
			if (null == work) {
				return;
			}
			work_array = work.split(",");
			lineColor = new LineColor();
			try {
				lineColor.lineColorRosen = work_array[0];				//路線名
				lineColor.lineColorPattern = work_array[1];				//色パターン
				lineColor.lineColorNumber = work_array[2];				//線色略線名
				lineColor.lineColor1 = work_array[3];					//色名
				lineColor.lineColor2 = work_array[4];					//文字色
				lineColor.lineColor3 = work_array[5];					//枠色
				lineColor.lineColor4 = work_array[6];					//略線名表示文字長
			} catch (ArrayIndexOutOfBoundsException e) {}
			// Added even when the line was short, with the missing trailing fields left null.
			lineColorArray.add(lineColor);
		}

		// 経路数分
		// 経路のヘッダ
		work = br.readLine();
		if (null == work) {
			return;
		}
		work = br.readLine();
		if (null == work) {
			return;
		}
		keiroArray = new ArrayList<Keiro>(keiroNumber);
		Keiro keiro;
		for (int i = 0; i < keiroNumber; i++) {
			// 経路ごとの区切り行の読み飛ばし
			work = br.readLine();
			if (null == work) {
				// Leaving the loop here also ends read, since nothing follows the loop.
				break;
			}
			work = br.readLine();
			if (null == work) {
				return;
			}
			work_array = work.split(",");
			keiro = new Keiro();
			try {
				// Column 0 of the summary line is not read; totalPath sets how many segment lines
				// are consumed below and how many line and construction entries are taken.
				keiro.totalPath = NrkjUtil.toInt(work_array[1]);	//路線数
				keiro.flags = NrkjUtil.toInt(work_array[2]);		//フラグ
				keiro.totalTime = NrkjUtil.toInt(work_array[3]);	//乗車時間
				keiro.totalCost	= NrkjUtil.toInt(work_array[4]);	//運賃総額
			} catch (IndexOutOfBoundsException e) {
			}
			// サービス情報数,サービス情報1,サービス情報2,...
			try {
				work = br.readLine();
				if (null == work) {
					return;
				}
				work_array = work.split(",");
				int info_n = NrkjUtil.toInt(work_array[0]);
				keiro.serviceInformationNumber = info_n;
				keiro.serviceInformation = new ArrayList<String>(info_n);

				// The count at the start of the line drives the loop; if fewer values follow it,
				// the exception stops the loop and the list keeps the values read so far.
				for(int j = 0 ; j < info_n ; j++){
					keiro.serviceInformation.add(work_array[j+1]);
				}
			} catch (ArrayIndexOutOfBoundsException e) {
			}
            
			// 路線情報
			try {
				work = br.readLine();
				if (null == work) {
					return;
				}
				work_array = work.split(",");
				int info_n = NrkjUtil.toInt(work_array[0]);
				keiro.lineInformationNumber = info_n;
				keiro.lineInformation = new ArrayList<String>(info_n);

				for(int j = 0 ; j < keiro.totalPath; j++){
						keiro.lineInformation.add(work_array[j+1]);
				}
			} catch (ArrayIndexOutOfBoundsException e) {
			}
			
			// 工事情報
			try {
				work = br.readLine();
				if (null == work) {
					return;
				}
				work_array = work.split(",");
				int info_n = NrkjUtil.toInt(work_array[0]);
				keiro.constructionInformationNumber = info_n;
				keiro.constructionInformation = new ArrayList<String>(info_n);

				for(int j = 0 ; j < keiro.totalPath; j++){
					keiro.constructionInformation.add(work_array[j+1]);
				}
			} catch (ArrayIndexOutOfBoundsException e) {
			}

            // 路線ごとの区間情報
            for(int j = 0 ; j < keiro.totalPath; j++){
				// One line per segment, totalPath lines in all; columns 5, 11, 13, 22 and 23 are
				// not read.
				KeiroInformation keiroInformation = new KeiroInformation();
				work = br.readLine();
				if (null == work) {
					return;
				}
				work_array = work.split(",");
				try {
					keiroInformation.pathNo = NrkjUtil.toInt(work_array[0]);			//  路線情報配列のインデックス
					keiroInformation.fromStation = work_array[1];						//  発駅名
					keiroInformation.fromDate = NrkjUtil.toInt(work_array[2]);			//  日付
					keiroInformation.fromTime = NrkjUtil.toInt(work_array[3]);			//  発時刻
					keiroInformation.fromFlag = NrkjUtil.toInt(work_array[4]);			//  発フラグ
					keiroInformation.fromBansen = work_array[9];						//  番線
					keiroInformation.fromJosya = work_array[10];						//  乗車位置
					keiroInformation.rosenType = work_array[6];							//  路線種別
					keiroInformation.rosenName = work_array[7];							//  路線名
					keiroInformation.reshaName = work_array[8];							//  列車名

					// キーにマッチするレコードの線色を取得
					int color_index;
					// -1 means no color record matched; otherwise this is the index of the first
					// record whose route name equals the segment's route name, e.g. a match on the
					// third record gives 2.
					keiroInformation.rosenColor = -1;
					for (color_index = 0; color_index < line_color_num; color_index++) {
						lineColor = lineColorArray.get(color_index);
						if (lineColor.lineColorRosen.equals(keiroInformation.rosenName)) {
							keiroInformation.rosenColor = color_index;
							break;
						}
					}
					keiroInformation.untin = NrkjUtil.toInt(work_array[12]);			//  運賃
					keiroInformation.seat = work_array[14];								//  座席
					keiroInformation.seatRyoukin = NrkjUtil.toInt(work_array[15]);		//  座席料金
					keiroInformation.norikaeMessage = work_array[16];					//  乗り換えメッセージ
					keiroInformation.norikaeTime = NrkjUtil.toInt(work_array[17]);		//  乗り換え時間
					keiroInformation.toStation = work_array[18];						//  着駅名
					keiroInformation.toDate = NrkjUtil.toInt(work_array[19]);			//  日付
					keiroInformation.toTime = NrkjUtil.toInt(work_array[20]);			//  着時刻
					keiroInformation.toFlag = NrkjUtil.toInt(work_array[21]);			//  着フラグ
					keiroInformation.untinTuusan = work_array[24];						//  運賃通算文字
					keiroInformation.ryoukinTuusan = work_array[25];					//  料金通算文字
				} catch (IndexOutOfBoundsException e) {
				}
				// The segment is stored even when its line was short, keeping whatever fields were
				// set before the missing column.
				keiro.untinInformation.add(keiroInformation);
            }
			
			// 経路を登録
			keiroArray.add(keiro);
		}
	}
}
