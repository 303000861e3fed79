package jp.co.evvetro.ppsdk.notice.interfaces

import android.os.HandlerThread

/**
 * Implemented by NoticeResourceManager.
 */
interface PP3NNoticeResourceManagerIF {
    fun updateState(noticeHandler: HandlerThread)
}
