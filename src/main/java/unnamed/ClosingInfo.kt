package unnamed

import android.os.SystemClock

/** 切断中に必要な情報を保存する. */
data class ClosingInfo(
        val reason: CloseReason,
        val closingTimestamp: NanoTime = NanoTime(SystemClock.elapsedRealtimeNanos()),
        val errorCode: CameraError2? = null,
        val exception: Throwable? = null
)
