/*
 * Returns the single PP3NNoticeController kept in that class's static instance field, creating it
 * on the first call.
 */
package jp.co.evvetro.ppsdk.notice.control;

import androidx.annotation.NonNull;

/**
 * NoticeControllerインスタンス生成クラス
 */
public final class NoticeControllerHolder {

    /**
     * NoticeControllerインスタンス生成
     * @return PP3NNoticeController
     */
    @NonNull
    public static PP3NNoticeController getInstance() {
        if (PP3NNoticeController.instance == null) {
            PP3NNoticeController.instance = new PP3NNoticeController();
        }
        return PP3NNoticeController.instance;
    }
}
