/*
 * Holds one air-service status entry and reads a comma-separated status file into a list of them.
 * make checks the leading status number, then skips a title line, a count line and that many
 * lines, then a type line. The rest is read in pairs, keeping the second line of each pair as a
 * record. setArray turns the fields of a record into display strings.
 */
package jp.co.draralor.nrkj.traininformation;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.draralor.nrkj.NrkjUtil;

/**
 * 航空情報データ保持クラス
 *
 */
public class AirInfoData extends InfoData {

	private static final long	serialVersionUID = 3854183043017712838L;

	public String corp;				// 航空会社名
	public String fromto;			// 区間
	public String status;			// 最新情報
	public String date;				// 日付
	public String time;				// 時刻

	

	public AirInfoData(int dataType) {
		super(dataType);
	}
	public AirInfoData(){
		super(TYPE_AIR);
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
			// The number is split as n/10000, the next two digits and the last two digits, with
			// the last two fields space-padded.
			date = String.format("%d/%2d/%2d",n / 10000,n % 10000 / 100,n % 100);

			// 時刻のセット
			n = NrkjUtil.toInt(array[3]);
			// For example, 930 gives " 9:30".
			time = String.format("%2d:%02d",n / 100,n % 100);

			// Field 1 holds status, company and section separated by single spaces.
			String[] space_array = array[1].split(" ");
			status = space_array[0];		// 最新情報文字列
			corp =  space_array[1];			// 会社名
			fromto = space_array[2];	// 区間
		}catch(java.lang.IndexOutOfBoundsException e){
			// 区間が取得できない場合、会社名に会社名＋路線名が入ってくるため、区間に設定
			fromto = corp;
			// With two words, the second word moves from corp to fromto and corp is emptied; date
			// and time set earlier are kept.
			corp = "";
		}
	}

	/********************************************************************************************************
	 * 航空情報をファイルから読み込む
	 * @param datas
	 * @param br
	 * @return 読み込めた場合true
	 * @throws IOException 
	 */
	public static boolean make(ArrayList<InfoData> datas, BufferedReader  br) throws IOException{
		if( br != null ){
			
			String line = br.readLine();
			if(line != null){
				String[] array = line.split(",");
				
				// 一件もない場合、0が返ってくる。
				int status = NrkjUtil.toInt(array[0]);
				// A value below 1 returns false before any record is added.
				if(  status < 1){
					return false;
				}
				
				line = br.readLine();
				if(line == null){
					return false;
				}
				
				// 最新のステータス行の件数を読む。
				line = br.readLine();
				if(line == null){
					return false;
				}
				
				// 次の行から、一件分づつ読み飛ばす。
				array = line.split(",");
				// This number only controls how many lines are skipped; none of them is parsed.
				int dataRecCount =  NrkjUtil.toInt(array[0]);
				for(int i=0;i<dataRecCount; i++){
					line = br.readLine();
					if(line == null){
						return false;
					}
				}
				
				// 種別の行を読み飛ばす。
				line = br.readLine();
				if(line == null){
					return false;
				}

				// 2行ごとに、後の行をデータとして読む。
				while(br.readLine() != null){
					line = br.readLine();
					if(line == null){
						return false;
					}
					array = line.split(",");
					// Lines without a comma are dropped.
					if( array.length > 1 ){
						AirInfoData data = new AirInfoData(TYPE_AIR);
						data.setArray(array);
						datas.add(data);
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
	 * エラーメッセージの設定
	 */
	public void setErrorMessage(String string) {
		// The message goes into corp, with fromto cleared, and the flag is set.
		this.corp = string;
		this.fromto = "";
		this.haveErrorMessage = true;
	}
}
