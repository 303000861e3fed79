/*
 * Creates the notice feature's components once, in its constructor, and hands them out through the
 * PP3NNoticeContextIF getters and as public final fields. The stores for state, frequency, notice
 * data, notice events and user info are built first from the SDK context or its application
 * context. The log generator, frequency controller, notification controller and resource manager
 * come after and receive this object, so they can reach the stores through it. A constructor that
 * called back into this object would find fields assigned later in that sequence still null, so a
 * new component that needs others must be created after them.
 */
package jp.co.evvetro.ppsdk.notice.control;

import androidx.annotation.NonNull;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF;
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NAppFrequencyAccessorIF;
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NFrequencyControllerIF;
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeContextIF;
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeDBAccessorIF;
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeEventDBAccessorIF;
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeLogGeneratorIF;
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeResourceManagerIF;
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeStateAccessorIF;
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeUserInfoAccessorIF;
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNotificationProcManagerIF;
import jp.co.evvetro.ppsdk.notice.control.noticelog.NoticeLogGenerator;
import jp.co.evvetro.ppsdk.notice.l2.noticeresource.NoticeResourceManager;
import jp.co.evvetro.ppsdk.notice.local.notification.NoticeController;
import jp.co.evvetro.ppsdk.notice.state.NoticeStateAccessor;
import jp.co.evvetro.ppsdk.notice.state.db.NoticeDataDb;
import jp.co.evvetro.ppsdk.notice.state.db.NoticeEventDb;
import jp.co.evvetro.ppsdk.notice.storage.frequency.AppFrequencyStore;
import jp.co.evvetro.ppsdk.notice.userInfo.SharedPrefsUserInfoAccessor;

/**
 * 通知機能内のContextIF実装クラス
 */
public final class NoticeContextImpl implements PP3NNoticeContextIF {
    /**
     * NoticeDataDb
     */
    public final NoticeDataDb noticeDBAccessor;
    /**
     * NoticeEventDb
     */
    public final NoticeEventDb noticeEventDBAccessor;
    /**
     * NoticeStateAccessor
     */
    public final NoticeStateAccessor noticeStateAccessor;
    /**
     * AppFrequencyStore
     */
    public final AppFrequencyStore appFrequencyAccessor;
    /**
     * NoticeFrequencyController
     */
    public final NoticeFrequencyController frequencyController;
    /**
     * SharedPrefsUserInfoAccessor
     */
    public final SharedPrefsUserInfoAccessor noticeUserInfoAccessor;
    /**
     * NoticeController
     */
    public final NoticeController notificationProcManager;
    /**
     * NoticeLogGenerator
     */
    public final NoticeLogGenerator noticeLogGenerator;
    /**
     * NoticeResourceManager
     */
    public final NoticeResourceManager noticeResourceManager;

    /**
     * コンストラクタ
     *
     * @param sdkContext CoreSDKContextIF
     */
    public NoticeContextImpl(@NonNull final PP3CSDKContextIF sdkContext) {
        // NoticeStateAccessor
        noticeStateAccessor = new NoticeStateAccessor(sdkContext);
        // AppFrequencyStore
        appFrequencyAccessor = new AppFrequencyStore(
            sdkContext.getApplicationContext());
        // NoticeDataDb
        noticeDBAccessor = new NoticeDataDb(sdkContext.getApplicationContext());
        // NoticeEventDb
        noticeEventDBAccessor = new NoticeEventDb(
            sdkContext.getApplicationContext());
        // SharedPrefsUserInfoAccessor
        noticeUserInfoAccessor = new SharedPrefsUserInfoAccessor(
            sdkContext.getApplicationContext());
        // NoticeLogGenerator
        noticeLogGenerator = new NoticeLogGenerator(sdkContext, this);
        // NoticeFrequencyController
        frequencyController = new NoticeFrequencyController(sdkContext, this);
        // NoticeController
        notificationProcManager = new NoticeController(sdkContext, this);
        // NoticeResourceManager
        noticeResourceManager = new NoticeResourceManager(sdkContext, this);
    }

    /**
     * Every getter returns the object made in the constructor, so repeated calls share one
     * instance; the public field keeps its concrete class, while the getter exposes only the
     * interface.
     */
    @NonNull
    @Override
    public final PP3NAppFrequencyAccessorIF getAppFrequencyAccessor() {
        return appFrequencyAccessor;
    }

    /**
     * This controller, like the log generator, notification controller and resource manager, was
     * constructed with a reference to this context.
     */
    @NonNull
    @Override
    public final PP3NFrequencyControllerIF getFrequencyController() {
        return frequencyController;
    }

    @NonNull
    @Override
    public final PP3NNoticeDBAccessorIF getNoticeDBAccessor() {
        return noticeDBAccessor;
    }

    /**
     * DeleteExpiredNoticeEventTask uses this same object through the public noticeEventDBAccessor
     * field to delete events older than its cutoff.
     */
    @NonNull
    @Override
    public final PP3NNoticeEventDBAccessorIF getNoticeEventDBAccessor() {
        return noticeEventDBAccessor;
    }

    @NonNull
    @Override
    public final PP3NNoticeLogGeneratorIF getNoticeLogGenerator() {
        return noticeLogGenerator;
    }

    @NonNull
    @Override
    public final PP3NNoticeResourceManagerIF getNoticeResourceManager() {
        return noticeResourceManager;
    }

    /**
     * Both tasks in this package read this same accessor through the noticeStateAccessor field and
     * stop when it reports the state as off.
     */
    @NonNull
    @Override
    public final PP3NNoticeStateAccessorIF getNoticeStateAccessor() {
        return noticeStateAccessor;
    }

    @NonNull
    @Override
    public final PP3NNoticeUserInfoAccessorIF getNoticeUserInfoAccessor() {
        return noticeUserInfoAccessor;
    }

    @NonNull
    @Override
    public final PP3NNotificationProcManagerIF getNotificationProcManager() {
        return notificationProcManager;
    }

    /**
     * Does no setup of its own: it passes this context to the shared implementation in
     * PP3NNoticeContextIF.DefaultImpls, and setupComponent below does the same.
     */
    @Override
    public final void setupCallback() {
        PP3NNoticeContextIF.DefaultImpls.setupCallback(this);
    }

    @Override
    public final void setupComponent() {
        PP3NNoticeContextIF.DefaultImpls.setupComponent(this);
    }

}
