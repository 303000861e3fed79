/*
 * Holds one suggestion entry: its data type (one of the four ITEM_ constants, ITEM_HEADER by
 * default), display text, address, icon resource, route data and a start flag. The adapter reads
 * these values when it builds each list row.
 */
package jp.co.draralor.wnavimodule.modules.suggest;

import jp.co.draralor.wnavimodule.libs.favoriteHistoryData.RouteDataFileInfo;

public class SuggestRow {
	public static final int ITEM_HEADER = 0;		//ヘッダー
	public static final int ITEM_NORMAL_POI = 1;	//通常、ガイドPOI
	public static final int ITEM_FIXED_POI = 2;		//定型POI
	public static final int ITEM_MESSAGE = 3;		//めっせーじ

	private int dataType = ITEM_HEADER;
	private String text = "";		//表示名
	/**
	 * Null by default, unlike text; the adapter hides the address label when it is null or empty.
	 */
	private String addr;		//住所
	/**
	 * Drawable resource id; 0 means no icon.
	 */
	private int imgKindIcon = 0;		//ガイドPOIのアイコン設定用
	private RouteDataFileInfo routeData = null;
	private boolean startFlg = false;

	public String getAddr() {
		return addr;
	}

	public int getDataType() {
		return dataType;
	}

	public int getImgKindIcon() {
		return imgKindIcon;
	}

	public RouteDataFileInfo getRouteData() {
		return routeData;
	}

	public boolean getStartFlg() {
		return startFlg;
	}

	public String getText() {
		return text;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void setImgKindIcon(int imgKindIcon) {
		this.imgKindIcon = imgKindIcon;
	}

	public void setRouteData(RouteDataFileInfo routeData) {
		this.routeData = routeData;
	}

	public void setStartFlg(boolean startFlg) {
		this.startFlg = startFlg;
	}

	public void setText(String text) {
		this.text = text;
	}
}
