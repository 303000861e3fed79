package jp.co.evvetro.ppsdk.notice.interfaces;

import java.util.ArrayList;
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeDBEntity;

/**
 * Implemented by NoticeDataDb.
 */
public interface PP3NNoticeDBAccessorIF {
    Integer countNoticeData();
    boolean deleteNoticeDataByNoticeS3FilePath(String s3FilePath);
    PP3NNoticeDBEntity getNoticeDataByNoticeID(int noticeId);
    ArrayList getNoticeDataList(int status);
    ArrayList getNoticeS3FilePathDataList(String field, int status);
    Integer registerNoticeData(PP3NNoticeDBEntity PP3NNoticeDBEntity);
}
