/*
 * Handles the opening of a notification. onStartCommand reads the URL, receiver id, title and
 * message from the intent, and opens a non-empty URL in a viewer activity unless
 * NoticeOpenRelay.isTakenByApp returns true. It then records an OPEN_NOTIFICATION statistic,
 * queues a task through TaskRunner that calls NoticeOpenRelay.notifyApp and
 * NoticeOpenStore.recordOpen, and stops the service. Exceptions in these steps are caught, and the
 * method still returns START_STICKY_COMPATIBILITY.
 */
package jp.evvetro.android.notification;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import jp.evvetro.android.d.e.NoticeOpenStore;
import jp.evvetro.android.e.a.ErrorConverter;
import jp.evvetro.android.f.ErrorReporter;
import jp.evvetro.android.j.l;
import jp.evvetro.android.tasks.TaskRunner;

public final class PPNotificationService extends Service {

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // A null intent returns at once, before any extra is read, the statistic is recorded or
        // stopSelf is called.
        if (intent == null) {
            return -1;
        }
        try {
            l logWrapper = l.INSTANCE;
            Context applicationContext = getApplicationContext();
            logWrapper.init(applicationContext);
            logWrapper.debug("[PPNotificationService][onStartCommand] 通知開封");
            String uri = intent.getStringExtra("notification_url");
            // A missing receiver extra gives -1, which reaches the statistic, the relay and the
            // store as the string "-1".
            final long receiverId = intent.getLongExtra("notification_receiver", -1);
            final String title = intent.getStringExtra("notification_title");
            final String message = intent.getStringExtra("notification_message");

            // 通知オープンログ送信処理
            if (!NoticeOpenRelay.isTakenByApp(getApplicationContext())) {
                if (!TextUtils.isEmpty(uri)) {
                    // Only ActivityNotFoundException is caught inside; other exceptions skip the
                    // statistics and the relay to the app and go to the outer catch.
                    transitionUriIntent(uri); //POST処理、ログ送信より前に遷移
                }
            }
            Context applicationContext1 = getApplicationContext();
            // Recorded whether or not the URL was opened, with uri as read from the intent, so it
            // may be null.
            NoticeStatistics.record(applicationContext1, "OPEN_NOTIFICATION", String.valueOf(receiverId), title, message, uri, null, null, null);

            Runnable worker = new Runnable() {
                @Override
                public void run() {
                    try {
                        Context applicationContext1 = getApplicationContext();
                        NoticeOpenRelay.notifyApp(applicationContext1, String.valueOf(receiverId), title, message, uri);

                        NoticeOpenStore.recordOpen(getApplicationContext(), String.valueOf(receiverId));
                    } catch (Exception e) {
                        l logWrapper = l.INSTANCE;
                        logWrapper.error(e, "[PPNotificationService][onStartCommand] run : ");
                    }
                }
            };
            // The relay to the app and the open's record run later on the notice queue, after
            // stopSelf. They use only the captured values and the application context.
            TaskRunner.get(getApplicationContext()).executeNotice(worker);

            //メインスレッドから生成されたServiceは明示的に終了が必要
            this.stopSelf();
        } catch (Exception e) {
            l logWrapper = l.INSTANCE;
            logWrapper.error(e, "[PPNotificationService][onStartCommand] : ");
        }
        // Every path past the null check returns this value, including one where an exception
        // skipped stopSelf.
        return Service.START_STICKY_COMPATIBILITY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    private void transitionUriIntent(String url) {
        if (url != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
                // context rather than from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                l.INSTANCE.error(e, "Cannot start activity with url:" + url);
                ErrorReporter.report(getApplicationContext(), ErrorConverter.convert(e));
            }
        }
    }
}
