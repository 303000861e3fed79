package jp.evvetro.android.notification;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import jp.evvetro.android.d.e.e_2;
import jp.evvetro.android.f.i_2;
import jp.evvetro.android.j.l_2;
import jp.evvetro.android.tasks.r;

import qk.j;

public final class PPNotificationService extends Service {

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // A null intent does nothing and returns -1.
        if (intent == null) {
            return -1;
        }
        try {
            l_2 logWrapper = l_2.a;
            Context applicationContext = getApplicationContext();
            j.b(applicationContext, "applicationContext");
            logWrapper.a(applicationContext);
            logWrapper.b("[PPNotificationService][onStartCommand] 通知開封");
            String uri = intent.getStringExtra("notification_url");
            // A missing receiver id becomes -1 and is sent as the string "-1".
            final long receiverId = intent.getLongExtra("notification_receiver", -1);
            final String title = intent.getStringExtra("notification_title");
            final String message = intent.getStringExtra("notification_message");

            // 通知オープンログ送信処理
            if (!jp.evvetro.android.j.b_2.a.e(getApplicationContext())) {
                if (!TextUtils.isEmpty(uri)) {
                    // Only ActivityNotFoundException is caught inside; other exceptions skip the
                    // statistics and API calls and go to the outer catch.
                    transitionUriIntent(uri); //POST処理、ログ送信より前に遷移
                }
            }
            b_2 ppStatistics = b_2.a;
            Context applicationContext1 = getApplicationContext();
            j.b(applicationContext1, "this.applicationContext");
            ppStatistics.a(applicationContext1, "OPEN_NOTIFICATION", String.valueOf(receiverId), title, message, uri, null, null, null);

            Runnable worker = new Runnable() {
                @Override
                public void run() {
                    try {
                        i_2 ppNotificationApiService = i_2.a;
                        Context applicationContext1 = getApplicationContext();
                        j.b(applicationContext1, "applicationContext");
                        ppNotificationApiService.a(applicationContext1, String.valueOf(receiverId), title, message);

                        e_2.a.b(getApplicationContext(), String.valueOf(receiverId));
                    } catch (Exception e) {
                        l_2 logWrapper = l_2.a;
                        logWrapper.b("[PPNotificationService][onStartCommand] run : " + e.getMessage(), e);
                    }
                }
            };
            // The API call and e_2 run later on r's worker, after stopSelf. They use only the
            // captured values and the application context.
            r.a.a(getApplicationContext()).f(worker);

            //メインスレッドから生成されたServiceは明示的に終了が必要
            this.stopSelf();
        } catch (Exception e) {
            l_2 logWrapper = l_2.a;
            logWrapper.b("[PPNotificationService][onStartCommand] : " + e.getMessage(), e);
        }
        // This is returned whether or not an exception occurred.
        return Service.START_STICKY_COMPATIBILITY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void transitionUriIntent(String url) {
        if (url != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Starting an activity from a service context requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                l_2.a.b("Cannot start activity with url:" + url, e);
                i_2.a(getApplicationContext(),
                        jp.evvetro.android.e.a.b_2.a(e), null, 4, null);
            }
        }
    }
}
