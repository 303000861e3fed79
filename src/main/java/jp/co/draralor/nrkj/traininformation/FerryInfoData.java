/*
 * Holds one ferry status entry and reads a ferry status file into a list. The first line's leading
 * number is both a success check and the record count. A title line follows, then up to that many
 * record lines, each parsed through setArray.
 */
package jp.co.draralor.nrkj.traininformation;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.draralor.nrkj.NrkjUtil;

/**
 * フェリー情報データの保持クラス
 *
 */
public class FerryInfoData extends InfoData {
	private static final long serialVersionUID = 6187206860450213184L;

	public String fromto;
	public String date;
	public String time;
	public String status;
	public String corp;
	
	public FerryInfoData(int dataType) {
		super(dataType);
	}
	public FerryInfoData(){
		super(TYPE_FERRY);
	}

	
	/**
	 * データ 配列をセットする
	 */
	@Override
	void setArray(String[] array) {
		try{
			this.infoNumber = array[0];

			// 日付のセット
			int n = NrkjUtil.toInt(array[2]);
			date = String.format("%d/%2d/%2d",n / 10000,n % 10000 / 100,n % 100);

			// 時刻のセット
			n = NrkjUtil.toInt(array[3]);
			// For example, 1405 gives "14:05".
			time = String.format("%2d:%02d",n / 100,n % 100);

			// Date and time are set before this split, so a summary of fewer than three words
			// keeps them.
			String[] space_array = array[1].split(" ");
			status = space_array[0];		// 最新情報文字列
			corp =  space_array[1];			// 会社名
			fromto = space_array[2];	// 区間
		}catch(java.lang.IndexOutOfBoundsException e){
			// 区間が取得できない場合、会社名に会社名＋路線名が入ってくるため、区間に設定
			fromto = corp;
			corp = "";
		}
	}
	
	/********************************************************************************************************
	 * フェリー情報をファイルから読み込む
	 * @param datas
	 * @param br
	 * @return 読み込めた場合true
	 * @throws IOException 
	 */

	public static boolean make(ArrayList<InfoData> datas, BufferedReader  br) throws IOException{
		if( br != null ){
			String line = br.readLine();
			if( line != null ){
				String[] array = line.split(",");

				// 登録されていない場合は０が返ってくる。
				int status = NrkjUtil.toInt(array[0]);
				if(  status < 1){
					return false;
				}
				// This second line is only required to exist and is not parsed.
				line = br.readLine();
				if(line == null){
					return false;
				}
					
				// Missing lines are skipped rather than ending the read, so fewer records may be
				// added while the result is still true.
				for(int i=0;i<status;i++){
					line = br.readLine();
					if( line != null){
						array = line.split(",");
						// Lines without a comma are dropped.
						if(array.length > 1){
							FerryInfoData data = new FerryInfoData(TYPE_FERRY);
							data.setArray(array);
							datas.add(data);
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
	
	/* (非 Javadoc)
	 * エラーメッセージのセット
	 */
	public void setErrorMessage(String string) {
		// The message goes into corp, with fromto cleared, and the flag is set.
		this.corp = string;
		this.fromto = "";
		this.haveErrorMessage = true;
	}
}
