package jp.co.evvetro.ppsdk.notice.interfaces;



/**
 * Implemented by NoticeStateAccessor.
 */
public interface PP3NNoticeStateAccessorIF {
    boolean getNoticeState();
}
