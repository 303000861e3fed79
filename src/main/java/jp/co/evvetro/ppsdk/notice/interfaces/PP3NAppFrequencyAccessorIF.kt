package jp.co.evvetro.ppsdk.notice.interfaces

import jp.co.evvetro.ppsdk.notice.interfaces.PP3NAppNoticeFrequency

/**
 * Implemented by AppFrequencyStore.
 */
interface PP3NAppFrequencyAccessorIF {
    fun getAppFrequency(): PP3NAppNoticeFrequency?
    fun getAppFrequencyTime(): Long?
    fun setAppFrequency(content: String, unixTime: Long): Boolean
}
