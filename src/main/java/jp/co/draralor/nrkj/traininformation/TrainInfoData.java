/*
 * Holds one train-line status entry and reads a train status file into a list. The first line
 * gives a status number and a date-time label, followed by a title line, a count line and that
 * many record lines. setArray splits each record into line name, summary, date and time.
 */
package jp.co.draralor.nrkj.traininformation;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.draralor.nrkj.NrkjUtil;

/**
 * 列車情報データ保持クラス
 *
 */
public class TrainInfoData extends InfoData{
	
	public TrainInfoData(){
		super(TYPE_TRAIN);
	}
	
	public TrainInfoData(int dataType) {
		super(dataType);
	}

	private static final long	serialVersionUID = 4137244676406762834L;

	public String rosen;
	public String date;
	public String time;
	public String shortInformation;

	/**
	 * Shared by all entries and overwritten by every make call that reads a first line, including
	 * calls that then return false.
	 */
	static public String dateTimeLavel;

	/**
	 * データ 配列をセットする
	 */
	@Override
	public void setArray(String[] array) {
		try{
			this.infoNumber = array[0];
	
			// Only the first two space-separated words are kept, so a summary containing spaces is
			// cut at its first word.
			String[] space_array = array[1].split(" ");
			this.rosen = space_array[0];			// 路線名
			this.shortInformation = space_array[1];	// 注意情報サマリ文字列
	
			// 日付のセット
			int n = NrkjUtil.toInt(array[2]);
			date = String.format("%d/%2d/%2d",n / 10000,n % 10000 / 100,n % 100);
	
			// 時刻のセット
			n = NrkjUtil.toInt(array[3]);
			time = String.format("%2d:%02d",n / 100,n % 100);
		}catch(java.lang.ArrayIndexOutOfBoundsException e){
		}
	}

	/* (非 Javadoc)
	 * エラーメッセージの設定
	 */
	void setErrorMessage(String information) {
		// Only the summary text is replaced; haveErrorMessage is not set here.
		this.shortInformation = information;
	}


	
	/********************************************************************************************************
	 * 列車情報をファイルから読み込む
	 * @param trainDatas
	 * @param br
	 * @return 読み込めた場合true
	 * @throws IOException 
	 */
	public static boolean make(ArrayList<InfoData> trainDatas, BufferedReader br) throws IOException{

		if(br != null){
			String line = br.readLine();

			if(line != null){
				String[] array = line.split(",");
				
				// ステータスと日時ラベルを取得
				int status = NrkjUtil.toInt(array[0]);
				dateTimeLavel = new String(array[1]);
				if(  status < 1){
					return false;
				}
				
				// 次の行サマリータイトル....読み飛ばす
				line = br.readLine();
				if(line == null){
					return false;
				}
				
				// その次の行はデータ件数
				line = br.readLine();
				if(line == null){
					return false;
				}
				array = line.split(",");

				int dataRecCount =  NrkjUtil.toInt(array[0]);
				// Missing lines are skipped, so fewer records than the count may be added while
				// the result is still true.
				for(int i=0;i<dataRecCount; i++){
					line = br.readLine();
					if(line != null){
						array = line.split(",");
						if(array.length > 1){
							TrainInfoData data = new TrainInfoData(TYPE_TRAIN);
							data.setArray(array);
							trainDatas.add(data);
						}
					}
				}
			}else{
				return false;
			}
		}else{
			return false;
		}

		return true;
	}
}
