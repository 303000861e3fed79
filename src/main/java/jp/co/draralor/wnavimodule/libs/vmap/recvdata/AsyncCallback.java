/*
 * Callbacks for a background load; AsyncGet2 calls only onPostExecute, passing the bytes or null
 * and its parameters.
 */
package jp.co.draralor.wnavimodule.libs.vmap.recvdata;

import java.util.HashMap;

public interface AsyncCallback {
	public void onPreExecute();		// 処理開始前にコールされる
	public void onProgressUpdate(int progress);	// プログレス更新時にコールされる
	public void onCancelled();		// キャンセルされた時にコールされる
	public void onPostExecute(byte[] result, HashMap<String, String> param);			// リソースの読み込みが終了した時にコールされる
}
