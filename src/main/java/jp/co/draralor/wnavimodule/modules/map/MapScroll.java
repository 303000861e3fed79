/*
 * A worker thread animates fling scrolling of a MapView with constant deceleration. startScroll
 * stores the speed and distance, and is accepted only while the thread is waiting. run polls every
 * 10 ms, claims START to SCROLLING through moveStatus, runs executeScroll and then returns to
 * WAITING. stopScroll ends a running scroll at its next frame, and stopThread makes run exit.
 */
package jp.co.draralor.wnavimodule.modules.map;

import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.libs.vmap.VMapJNILib;
import jp.co.draralor.wnavimodule.libs.vmap.VMapLib;

/**
	MapView のスレッド処理をするためのクラス
	スクロールをアニメーションするためのスレッドを処理する。 startScroll(速度, x, y)で強制的にスクロールを
	開始する。 stopScroll() でスクロールを途中で停止することができる
*/

class MapScroll extends Thread {
	private MapView mView = null; //マップビュー

	private final int STATE_WAITING = 0;
	private final int STATE_START = 1;
	private final int STATE_SCROLLING = 2;
	private final int STATE_CLOSE = 3;

	private volatile int status;

	private double startSpeed; //初速
	private double dx; //スクロール距離
	private double dy; //スクロール距離

	/***
	 * コンストラクタ
	 * スレッドの初期化
	 * 
	 * @param view
	 *            マップビュー
	 ***/
	MapScroll(MapView view) {
		mView = view;
		status = STATE_WAITING;
	}

	/***
	 * スクロールの処理
	 * 
	 * @param speed
	 *            スクロール速度
	 * @param dx
	 *            スクロール距離x
	 * @param dy
	 *            スクロール距離y
	 ***/
	private void executeScroll(double speed, double dx, double dy) {
		double loss = 0.003f; // 摩擦係数
		if (speed > 10) {
			speed = 10;
		}
		long ctime = System.currentTimeMillis();
		double len = Math.sqrt(dx * dx + dy * dy);//スクロール距離
		// Unit direction vector; the speed (capped at 10) and the friction loss of 0.003 are both
		// split along it.
		double rx = dx / len;

		double ry = dy / len;

		double vx = rx * speed;
		double vy = ry * speed;

		double ax = rx * loss;
		double ay = ry * loss;
		double speedTmp = speed;

		float lastX = 0, lastY = 0, currentX, currentY;
		int cnt = 0;
		// Flings faster than 5 set a different MapView.renderFlags value while moving; a fixed
		// value is written back after the loop.
		if (speedTmp > 5) {
			MapView.renderFlags = -10489907;
		}

		while (speedTmp > 1 && (status == STATE_SCROLLING)) {
			long ptime = System.currentTimeMillis();
			ptime -= ctime;
			// Distance since the start under constant deceleration, s = v*t - a*t*t/2 with t in
			// ms. The loop ends when speed - loss*t reaches 1, so a speed of 10 stops after 3000
			// ms.
			currentX = (float) (vx * ptime - ax * ptime * ptime / 2);
			currentY = (float) (vy * ptime - ay * ptime * ptime / 2);

			speedTmp = speed - loss * ptime;

			// moveMap receives the previous and the current offset, so each frame moves by their
			// difference; a non-zero return ends the scroll.
			if (VMapJNILib.moveMap(lastX, lastY, currentX, currentY) != 0) {
				break;
			}
			mView.requestRender();

			cnt++;

			lastX = currentX;
			lastY = currentY;
			try {
				Thread.sleep(1);
			} catch (Exception e) {
				break;
			}
		}
		MapView.renderFlags = -10485761;
		mView.requestRender();
		LogEx.putVerboseLogF(VMapLib.logIdRender, "startScroll : cnt=%d",cnt);
	}

	/***
	 * スクロール中かどうか
	 ***/
	public boolean isScrolling() {
		if (status == STATE_START || status == STATE_SCROLLING) {
			return true;
		}
		return false;
	}


	/***
	 * スクロールの処理
	 ***/
	public void run() {
		while (status != STATE_CLOSE) {
			if (moveStatus(STATE_START, STATE_SCROLLING)) {
				executeScroll(startSpeed, dx, dy);
				moveStatus(STATE_SCROLLING, STATE_WAITING);
			}
			try {
				Thread.sleep(10);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Compare-and-set on status under the object lock, so run and startScroll never both claim the
	 * same transition.
	 */
	private synchronized boolean moveStatus(int from, int to) {
		if (status != from) {
			return false;
		}
		status = to;
		return true;
	}

	/***
	 * スクロールを開始する
	 * 
	 * @param speed
	 *            スクロール速度
	 * @param x
	 *            スクロール距離x
	 * @param y
	 *            スクロール距離y
	 * @return boolean
	 ***/
	public synchronized boolean startScroll(double speed, double x, double y) {
		boolean ret = false;

		// 0 is STATE_WAITING, so a request during a scroll or after stopThread is refused and
		// returns false.
		if (status == 0) {
			ret = true;
		}
		if (ret) {
			startSpeed = speed;
			dx = x;
			dy = y;
			status = STATE_START;
		}
		return ret;
	}

	/***
	 * スクロールを停止する
	 ***/
	public void stopScroll() {
		status = STATE_WAITING;
	}

	/***
	 * スレッドを停止する
	 ***/
	public synchronized void stopThread() {
		status = STATE_CLOSE;
	}
}
