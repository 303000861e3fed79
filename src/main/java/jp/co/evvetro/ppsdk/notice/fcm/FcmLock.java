package jp.co.evvetro.ppsdk.notice.fcm;

/**
 * FCMロッククラス.<br>
 *
 */
public abstract class FcmLock {

    /** Lockオブジェクト. */
    public static final Object LOCK = new Object();

}
