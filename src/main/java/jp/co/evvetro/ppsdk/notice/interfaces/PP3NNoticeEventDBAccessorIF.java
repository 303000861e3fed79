package jp.co.evvetro.ppsdk.notice.interfaces;

import java.util.ArrayList;
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeEventDBEntity;

/**
 * Implemented by NoticeEventDb.
 */
public interface PP3NNoticeEventDBAccessorIF {
    Integer countNoticeEventData(Integer noticeId, String action, String type);
    boolean deleteNoticeEventDataBeforeTime(String beforeTime);
    boolean deleteNoticeEventDataByNoticeIDList(ArrayList noticeIdList);
    PP3NNoticeEventDBEntity getLastNoticeEventData(Integer noticeId, String action, String type);
    Long registerNoticeEventData(PP3NNoticeEventDBEntity arg);
}
