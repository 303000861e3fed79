package jp.evvetro.android.notification;

import android.content.Context;
import android.content.Intent;

import jp.co.evvetro.ppsdk.core.PPSDKManager;
import jp.co.evvetro.ppsdk.notice.control.NoticeContextImpl;
import jp.co.evvetro.ppsdk.notice.control.NoticeControllerHolder;

/**
 * Statistics of notices (written from its caller, PPNotificationService): an open
 * ("OPEN_NOTIFICATION") becomes the SDK's click log of the notice, with its URL and trigger, which
 * the SDK's log sender sends to its server at once, as the SDK's own tap handling logs a tap.
 * Nothing is logged while the SDK's notice feature is off or not loaded.
 */
public final class NoticeStatistics {
    public static final String OPEN_NOTIFICATION = "OPEN_NOTIFICATION";

    private NoticeStatistics() {
    }

    public static void record(Context context, String kind, String noticeId, String title, String message,
                              String url, String triggerKind, String triggerId, String triggerEvent) {
        if (!OPEN_NOTIFICATION.equals(kind)) {
            return;
        }
        PPSDKManager.sharedManager(context);
        NoticeContextImpl notice = NoticeControllerHolder.getInstance().getMNoticeContext();
        if (notice == null) {
            return;
        }
        Intent open = new Intent();
        open.putExtra("notification_id", noticeId);
        open.putExtra("notification_title", title);
        open.putExtra("notification_message", message);
        open.putExtra("notification_url", url);
        open.putExtra("trigger_kind", triggerKind);
        if (triggerId != null) {
            open.putExtra("trigger_id", Integer.parseInt(triggerId));
        }
        open.putExtra("trigger_event", triggerEvent);
        try {
            notice.noticeLogGenerator.createNoticeClickLog(open,
                    url != null && !url.isEmpty() && !NoticeOpenRelay.isTakenByApp(context));
        } catch (Exception e) {
            jp.evvetro.android.j.l.INSTANCE.error(e, "[NoticeStatistics][record] ");
        }
    }
}
