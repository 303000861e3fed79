/*
 * Polls a queue of "zoom_x_y" keys and fetches each tile on its own AsyncGet2 thread. It first
 * marks the tile as loading in VMapLib, and the callback then loads the received bytes or records
 * a failure state. mThreadCnt counts running fetches: it goes up before each start and down on
 * every callback path, so no more than mMaxThreadCnt run at once. On its first pass the loop also
 * starts loading the map definition on a separate thread, and setStop ends the loop.
 */
package jp.co.draralor.wnavimodule.libs.vmap.recvdata;

import java.util.HashMap;
import java.util.LinkedList;

import jp.co.draralor.wnavimodule.libs.comm.HttpReceiver;
import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.libs.vmap.VMapLib;
import jp.co.draralor.wnavimodule.libs.vmap.cache.DiskCacheMgr;

public class SendThread extends Thread implements Runnable {
	private VMapLib mMv;

	// マップ要求キュー
	private LinkedList<String> mQueue = new LinkedList<String>();

	// スレッド
	private volatile int mThreadCnt = 0;
	private final Object mCntLock = new Object();
	private int mMaxThreadCnt = 6;
	/**
	 * While reset clears the queue this is true, and the loop takes no key.
	 */
	private boolean mClearing = false;

	// スレッド停止判定用
	private boolean isStop = false;

	private boolean flagMapDefLoaded = false;

	// コンストラクタ
	public SendThread(VMapLib mv) {
		mMv = mv;
	}

	// マップ定義ファイルの読み込み(非同期）
	private void loadMapDef() {
		LogEx.putLogF(VMapLib.logIdRender, "loadMapDef start");

		// Loads the cached definition first, then fetches the server copy and loads it only on
		// status 0; exceptions are ignored.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					DiskCacheMgr.loadMapDefCache();

					HttpReceiver.ResultBytes receivedBytes = HttpReceiver.getBytes(VMapLib.URL_MAPDATA_DEF, "", VMapLib.MAPSV_TIMEOUT);
					if (receivedBytes.statusCode == 0){
						DiskCacheMgr.loadMapDef(receivedBytes.bytesResult);
					}
				} catch (Exception e) {
				}
			}
		});
		thread.start();
	}

	// マップデータを一括読み込み
	private int loadMapFileAll(int zoomLevel, int maptyle, int mapparam,byte[] result) {
		String mapdataKey = "" + zoomLevel + "_" + maptyle + "_" + mapparam;
		if (result.length > 0){
			synchronized(this){
				// Callback threads call this concurrently, so the lock on this keeps loads one at
				// a time.
				boolean normalLoad = VMapLib.loadMapData(zoomLevel, maptyle, mapparam, 2, result);
				if (!normalLoad) LogEx.putErrorLogF(VMapLib.logIdRecv, "loadMapFile error " + mapdataKey);
			}
			if (result.length != 0) mMv.mapDataLoaded();
			return 0;
		} else {
			return 2;
		}
	}

	// キューに登録
	public void add(String item){
		synchronized (mQueue) {
			mQueue.offer(item);
		}
	}

	// スレッド数の増減
	private void addThreadCnt(int delta) {
		synchronized (mCntLock) {
			mThreadCnt += delta;
		}
	}

	// 送信中断
	public void reset(){
		mClearing = true;
		synchronized (mQueue) {
			mQueue.clear();
		}
		mClearing = false;
	}

	// 送信スレッド
	@Override
	public void run() {
		while(!isStop){
			// 初回ループ時のみマップ定義ファイルの読み込み
			if (!flagMapDefLoaded) {
				flagMapDefLoaded = true;
				loadMapDef();
			}
			// The size is read without the lock, so poll may still return null, which the check
			// below handles.
			if (!mClearing && mQueue.size() != 0 && mThreadCnt < mMaxThreadCnt){
				String mapdataKey = null;
				try{
					synchronized (mQueue) {
						mapdataKey = mQueue.poll();
					}
				} catch (Exception e){
					continue;
				}
				if (mapdataKey == null) continue;
				// A key that is not three integers joined by underscores throws here, which ends
				// run.
				String[] values = mapdataKey.split("_");
				final int zoomLevel = Integer.parseInt(values[0]);
				final int maptyle = Integer.parseInt(values[1]);
				final int mapparam = Integer.parseInt(values[2]);
				// 読み込み中にする
				VMapLib.loadMapData(zoomLevel, maptyle, mapparam, 1, null);

				LogEx.putVerboseLogF(VMapLib.logIdRecv, "fileget start (%d) %s", mThreadCnt, mapdataKey);
				AsyncGet2 asyncGet = new AsyncGet2(new AsyncCallback() {
					@Override
					public void onCancelled() {
						// この処理が呼ばれる事はない
						addThreadCnt(-1);
					}
					@Override
					public void onPostExecute(byte[] result,HashMap<String,String> getParam) {
						// The tile comes from the map that AsyncGet2 passes back, not from the
						// captured values.
						int zoomLevel = Integer.parseInt(getParam.get("zm"));
						int maptyle = Integer.parseInt(getParam.get("x"));
						int mapparam = Integer.parseInt(getParam.get("y"));
						if (result != null && result.length != 0) {		// 受信に成功
							addThreadCnt(-1);
							try {
								loadMapFileAll(zoomLevel, maptyle, mapparam, result);
							} catch (Exception e) { }
						} else {
							// 受信失敗時はステータスに応じて状態を設定
							if (getParam.containsKey("-1")){
								VMapLib.loadMapData(zoomLevel, maptyle, mapparam, -2, null);
							} else {
								VMapLib.loadMapData(zoomLevel, maptyle, mapparam, -1, null);
							}
							addThreadCnt(-1);
						}
					}
					@Override
					public void onPreExecute() {}
					@Override
					public void onProgressUpdate(int progress) {}
				}, zoomLevel, maptyle, mapparam);
				try {
					// The count rises before starting, so the next pass already sees it. If start
					// also fails on the second try, the count is restored.
					addThreadCnt(1);
					asyncGet.execute();
				} catch (Exception e) {
					try {
						asyncGet.execute();
					} catch (Exception ex) {
						addThreadCnt(-1);
					}
				}
			} else {
				try {
					// When idle, the loop waits 200 ms; an interrupt ends it.
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
		}
	}

	public void setStop() {
		isStop = true;
	}
}
