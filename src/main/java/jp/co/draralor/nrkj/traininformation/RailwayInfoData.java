/*
 * Holds a line name and an information-type field for each railway line and reads them from a
 * status file. The first line only has to exist. The second line's leading number gives how many
 * record lines follow.
 */
package jp.co.draralor.nrkj.traininformation;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.draralor.nrkj.NrkjUtil;

/**
 * 路線別情報データの保持クラス
 *
 */
public class RailwayInfoData extends InfoData {

	private static final long	serialVersionUID = -8674926508405089899L;

	public String rosenName;
	public String informationType;

	public RailwayInfoData(int dataType) {
		super(dataType);
	}

	public RailwayInfoData(){
		super(TYPE_RAILWAY);
	}
	
	/**
	 * データ 配列をセットする
	 */
	@Override
	public void setArray(String[] array){
		// Fields missing from a short array leave the values they had.
		try{
			this.rosenName = array[0];	// 路線名
			this.informationType = array[1]; // 内容種別
		}catch(java.lang.IndexOutOfBoundsException e){
		}
	}

	/**
	 * 路線情報ファイル読込み
	 * @param railewayDatas
	 * @param br
	 * @return 読み込めた場合true
	 * @throws IOException
	 */
	public static boolean make(ArrayList<InfoData> railewayDatas,BufferedReader br) throws IOException{
		// br must not be null here, and the content of this first line is not checked.
		String line = br.readLine();
		if( line == null ){
			return false;
		}

		// 路線情報の一件目を読み飛ばす。
		line = br.readLine();
		if(line != null){
			// ２件目の路線別情報の数を取得
			String[] array = line.split(",");
			int dataRecCount =  NrkjUtil.toInt(array[0]);
			// Missing lines are skipped, so fewer records than the count may be added while the
			// result is still true.
			for(int i=0;i<dataRecCount; i++){
				line = br.readLine();
				if(line != null){
					array = line.split(",");
					// Only lines with at least two fields become records, so setArray always gets
					// both fields from here.
					if(array.length > 1){
						RailwayInfoData data = new RailwayInfoData(TYPE_TRAIN);
						data.setArray(array);
						railewayDatas.add(data);
					}
				}
			}
		}else{
			return false;
		}
		return true;
	}
	
	/* (非 Javadoc)
	 * エラーメッセージの設定
	 */
	public void setErrorMessage(String string) {
		// The message goes into rosenName, with informationType cleared, and the flag is set.
		this.rosenName = string;
		this.informationType = "";
		this.haveErrorMessage = true;
	}
}
