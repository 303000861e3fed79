package jp.evvetro.android.logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Locale;

import jp.evvetro.android.f.i_2;
import jp.evvetro.android.logger.g.f_2;

import qk.g;
import qk.j;

public final class PPLoggerReceiver extends BroadcastReceiver {
    public static final Companion Companion = new Companion(null);

    private static final long NEXT_DO_DELAY_TIME = 20 * 1000L;
    /**
     * 2 * 60 * 1000 = 120000 ms, a two-minute delay.
     */
    private static final long TASK_RESTART_DELAY_TIME = 2 * 60 * 1000L;

    public static final class Companion {
        private Companion() {
        }

        public Companion(g gVar) {
            this();
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        j.g(context, "context");
        j.g(intent, "intent");

        try {
            jp.evvetro.android.logger.c.a_2.a.a(context, "DEBUG", "LoggerLogInitialization");
            PPLoggerCfgManager cfgManager;
            boolean enable_logger;

            // If the settings cannot be read, the error is reported and nothing is scheduled. A
            // NullPointerException is also logged; other exceptions are only reported.
            try {
                cfgManager = PPLoggerCfgManager.Companion.a(context);
                // システムセッティング読み込み
                enable_logger = cfgManager.getSysValue("logger_enable");
            } catch (NullPointerException e) {
                jp.evvetro.android.logger.c.a_2.a.a(PPLoggerReceiver.class.getName(), "onReceive", e);
                i_2.a(context,
                        jp.evvetro.android.e.a.b_2.a(e), null, 4, null);
                return;
            } catch (Exception e) {
                i_2.a(context, jp.evvetro.android.e.a.b_2.a(e), null, 4, null);
                return;
            }

            // loggerが有効になっていない場合は処理を行わない
            if (enable_logger == false) {
                return;
            }

            // 起動フラグ判定
            if (j.a("android.intent.action.BOOT_COMPLETED", intent.getAction()) ||
                    j.a("android.intent.action.MY_PACKAGE_REPLACED", intent.getAction())
                    || j.a("android.intent.action.TIME_SET", intent.getAction())
                    || j.a("android.intent.action.TIMEZONE_CHANGED", intent.getAction())
                            ) {
                // After a boot, a package update or a clock or time-zone change, d_2 is given now
                // plus two minutes. The millisecond value does not depend on the locale.
                jp.evvetro.android.logger.c.a_2.a.a("[PPLoggerReceiver][onReceive] action:" + intent.getAction());
                Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                d_2.a.a(context, cal.getTimeInMillis() + TASK_RESTART_DELAY_TIME);

            } else if (j.a("jp.evvetro.android.logger.action.PP_LOGGER_ACTION", intent.getAction())) {
                // The outer catch does not cover this thread, so the thread catches its own
                // exceptions.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A missing extra defaults to false, which registers jobs for all
                            // tasks.
                            if (intent.getBooleanExtra("job_check_alarm", false)) {
                                jp.evvetro.android.logger.c.a_2.a.a("[PPLoggerReceiver][onReceive] Jobチェック用アラーム起動.");
                                f_2.a.d(context);

                                // Both branches end with the same d_2 call after their task step.
                                d_2.a.a(context);
                            } else {
                                jp.evvetro.android.logger.c.a_2.a.a("[PPLoggerReceiver][onReceive] 全タスクのJob登録.");
                                // 全タスクを対象とする。
                                f_2.a.b(context);

                                d_2.a.a(context);
                            }
                        } catch (Exception e) {
                            jp.evvetro.android.logger.c.a_2.a.a("[PPLoggerReceiver][onReceive][thread] : " + e.getMessage(), e);
                        }
                    }
                }).start();
            }

        } catch (Exception e) {
            jp.evvetro.android.logger.c.a_2.a.a("[PPLoggerReceiver][onReceive]: " + e.getMessage(), e);
        }
    }
}
