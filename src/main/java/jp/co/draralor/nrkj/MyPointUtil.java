/*
 * Recognises my-point strings by their "x-" prefix and extracts their display name, which lies
 * between that prefix and the first '@'.
 */
package jp.co.draralor.nrkj;

/*
 @category jp.co.draralor.nrkj
 */
public class MyPointUtil {
	final static String MYPOINT_HEADER = "x-";

	/**
	 * チェック
	 */
	public static boolean isMyPoint(String strMypoint) {
		boolean flag = false;

		if (strMypoint == null) {
			return flag;
		}

		flag = strMypoint.startsWith(MYPOINT_HEADER);

		return flag;
	}
	
	/**
	 * チェック
	 */
	public static boolean checkMyPoint(String fullstring, String stationName) {
		boolean flag = false;

		if(fullstring == null || stationName == null){
			return flag;
		}
		// Plain station names pass through displayString unchanged, so they are compared as they
		// are.
		String strMypoint = displayString(fullstring);
		if (strMypoint != null) {
			flag = strMypoint.equals(stationName);
		}

		return flag;
	}
	
	/**
	 * IDを含むMY地点文字列からMY地点名のみを抜き出す
	 */
	public static String displayString(String strMypoint) {
		// Null and strings without the prefix are returned exactly as given.
		if (! MyPointUtil.isMyPoint(strMypoint)) {
			return strMypoint;	
		}
		
		int s = MYPOINT_HEADER.length();
		int e = strMypoint.indexOf('@');
		
		// For example, "x-Home@12" yields "Home".
		return strMypoint.substring(s, e);
	}

}
