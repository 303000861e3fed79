package jp.evvetro.android.notification;

import android.content.Context;
import android.content.Intent;

/**
 * Hands a notice's open to the app (written from its caller, PPNotificationService), as the
 * SDK's own tap handling does: an ordered broadcast of the SDK's notice message
 * ("onNotificationDidTap") to the app's PPNoticeReceiver, limited to the app's package.
 * isTakenByApp tells whether the app has such a receiver; the service then leaves the notice's URL
 * to the app instead of opening it itself.
 */
public final class NoticeOpenRelay {
    static final String MESSAGE_ACTION = "jp.evvetro.ppsdk3.android.notice.message";

    private NoticeOpenRelay() {
    }

    public static boolean isTakenByApp(Context context) {
        Intent message = new Intent(MESSAGE_ACTION).setPackage(context.getPackageName());
        return !context.getPackageManager().queryBroadcastReceivers(message, 0).isEmpty();
    }

    public static void notifyApp(Context context, String noticeId, String title, String message, String url) {
        Intent tap = new Intent(MESSAGE_ACTION).setPackage(context.getPackageName());
        tap.putExtra("messageType", "onNotificationDidTap");
        tap.putExtra("notification_id", noticeId);
        tap.putExtra("notification_title", title);
        tap.putExtra("notification_message", message);
        tap.putExtra("notification_url", url);
        context.sendOrderedBroadcast(tap, null);
    }
}
