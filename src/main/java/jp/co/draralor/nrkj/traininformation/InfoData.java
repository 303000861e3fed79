/*
 * Abstract base for status records. It holds a type code, an info number and an error-message
 * flag; each subclass fills its own fields from a comma-split line through setArray.
 */
package jp.co.draralor.nrkj.traininformation;

import java.io.Serializable;

/**
 * 情報データの保持クラス
 *
 */
public abstract class InfoData implements Serializable {

	private static final long	serialVersionUID = 1258024771436234073L;
	public static final int TYPE_TRAIN = 0;		// 列車情報
	public static final int TYPE_AIR   = 1;		// 航空情報
	public static final int TYPE_FERRY = 2;		// フェリー情報
	public static final int TYPE_RAILWAY = 3;	// 路線情報

	/**
	 * Receives one record line already split on commas.
	 */
	abstract void setArray(String[] array);

	public InfoData(int dataType){
		this.dataType = dataType;
		this.haveErrorMessage = false;
	}

	public int dataType;				// データタイプ
	public String infoNumber ;			// インフォメーション番号

	/**
	 * False from construction until a subclass's setErrorMessage sets it.
	 */
	protected boolean haveErrorMessage;			// エラーメッセージが設定されているかどうか
	
	boolean haveErrorMessage(){
		return this.haveErrorMessage;
	}


}
