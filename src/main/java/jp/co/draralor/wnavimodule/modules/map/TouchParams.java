/*
 * Ring buffer of three touch samples, stored at most once every 100 ms. getPointTime gives the
 * starting point until three samples exist, and the oldest kept sample after that. init must be
 * called at touch-down to seed all slots and reset the counter.
 */
package jp.co.draralor.wnavimodule.modules.map;

import android.graphics.PointF;

/**
 タッチ位置と時間のヒストリを管理する構造体
*/
class TouchParams {
	final int samplingInterval = 100;
	final int smaplingCount = 3;

	PointTime touchHist[] = new PointTime[smaplingCount];

	int touchHistCounter; //!< 移動中のタッチ中のカウント
	int touchHistIndex;

	// コンストラクタ
	TouchParams(){
		for(int i = 0;i < smaplingCount ;i++){
			touchHist[i] = new PointTime();
		}
		touchHistIndex = 0;

	}
	
	public void addPointTime(PointF poi){
		long tm = System.currentTimeMillis();
		// A sample is stored only when more than 100 ms have passed since the newest one.
		// touchHistIndex always points at the newest slot.
		if(tm - touchHist[touchHistIndex].tm > samplingInterval){
			touchHistIndex ++;
			touchHistIndex = touchHistIndex % smaplingCount;
			touchHist[touchHistIndex].poi = poi;
			touchHist[touchHistIndex].tm  = tm;

			touchHistCounter++;
		}
	}

	public PointTime getPointTime(){
		// Before three adds, slot 0 holds the init point. After that, the slot after the newest is
		// the oldest. For example, adds filling slots 1, 2 and 0 leave index 0, so slot 1 is
		// returned.
		final int tmpIndex = (touchHistCounter < smaplingCount)? 0 : ((touchHistIndex + 1) % smaplingCount);
		return touchHist[tmpIndex];
	}

	public int getTouchHistCount(){
		return touchHistCounter;
	}
	
	public void init(PointF startPt){
		touchHistIndex = 0;
		long tm = System.currentTimeMillis();
		for(int i = 0;i < smaplingCount ;i++){
			touchHist[i].poi = startPt;
			touchHist[i].tm = tm;
		}

		touchHistCounter = 0;
	}
}
