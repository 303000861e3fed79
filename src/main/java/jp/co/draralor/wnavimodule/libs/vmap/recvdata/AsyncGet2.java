/*
 * Fetches the data for one zoom/x/y map tile on its own thread and caches it to disk on success.
 * It then reports through onPostExecute, passing map with the keys zm, x and y so the receiver can
 * tell which tile answered.
 */
package jp.co.draralor.wnavimodule.libs.vmap.recvdata;

import java.util.HashMap;

import jp.co.draralor.wnavimodule.libs.comm.HttpReceiver;
import jp.co.draralor.wnavimodule.libs.vmap.VMapLib;
import jp.co.draralor.wnavimodule.libs.vmap.cache.DiskCacheMgr;

public class AsyncGet2 extends Thread implements Runnable {

	private AsyncCallback _asyncCallback = null;
	private String mUrl; 

	public AsyncGet2(AsyncCallback callbackListener,int zoomLevel, int maptyle,int mapparam) {
		_asyncCallback = callbackListener;
		mUrl = String.format(VMapLib.URL_MAPDATA, zoomLevel, maptyle, mapparam);
		map.put("zm","" + zoomLevel);
		map.put("x","" + maptyle);
		map.put("y","" + mapparam);
	}
	
	/**
	 * Field initializers run before the constructor body, so this map already exists when the
	 * constructor fills it.
	 */
	public HashMap<String,String> map = new HashMap<String,String>();

	public void execute() throws Exception {
		this.start();
	}

	@Override
	public void run() {
		HttpReceiver.ResultBytes resultBytes = new HttpReceiver.ResultBytes();
		resultBytes.statusCode = -3;
		resultBytes.bytesResult = null;
		try {
			int zoomLevel = Integer.parseInt(this.map.get("zm"));
			int maptyle = Integer.parseInt(this.map.get("x"));
			int mapparam = Integer.parseInt(this.map.get("y"));
			resultBytes = HttpReceiver.getBytes(mUrl , "", VMapLib.MAPSV_TIMEOUT);
			// Status 0 writes the disk cache before the callback. Status -1 gets marked with a
			// "-1" key. Any other status calls the callback with no data.
			switch (resultBytes.statusCode) {
			case 0:
				DiskCacheMgr.addMapCache(zoomLevel, maptyle, mapparam, resultBytes.bytesResult);
				_asyncCallback.onPostExecute(resultBytes.bytesResult,map);
				break;
			case -1:
				// SendThread only checks that this key exists, so a null value is enough.
				map.put(""+resultBytes.statusCode,null);
				_asyncCallback.onPostExecute(null,map);
				break;
			default:
				_asyncCallback.onPostExecute(null,map);
				break;
			}
		} catch (Exception e) {
			// An exception from parsing, the request, the cache write or the first callback lands
			// here, and the callback then runs with null data.
			_asyncCallback.onPostExecute(null,map);
		}
	}

}
