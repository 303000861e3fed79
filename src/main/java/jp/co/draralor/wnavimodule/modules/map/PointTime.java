package jp.co.draralor.wnavimodule.modules.map;

import android.graphics.PointF;

/**
時間付きポイント
*/

class PointTime {
	/**
	 * Set in TouchParams from System.currentTimeMillis.
	 */
	PointF poi; //!< 位置
	long tm; //!< 時間
}
