package jp.co.evvetro.ppsdk.notice.interfaces

import jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryContextIF

/**
 * The notice library's components. The components are made in the context's constructor, so there is
 * nothing more to set up.
 */
internal interface PP3NNoticeContextIF : PP3CLibraryContextIF {
    fun getAppFrequencyAccessor(): PP3NAppFrequencyAccessorIF
    fun getFrequencyController(): PP3NFrequencyControllerIF
    fun getNoticeDBAccessor(): PP3NNoticeDBAccessorIF
    fun getNoticeEventDBAccessor(): PP3NNoticeEventDBAccessorIF
    fun getNoticeLogGenerator(): PP3NNoticeLogGeneratorIF
    fun getNoticeResourceManager(): PP3NNoticeResourceManagerIF
    fun getNoticeStateAccessor(): PP3NNoticeStateAccessorIF
    fun getNoticeUserInfoAccessor(): PP3NNoticeUserInfoAccessorIF
    fun getNotificationProcManager(): PP3NNotificationProcManagerIF
    fun setupCallback() {}
    fun setupComponent() {}
}
