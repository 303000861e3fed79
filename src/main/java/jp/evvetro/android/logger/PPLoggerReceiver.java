/*
 * Reacts to broadcasts for the logger. onReceive first reads the logger_enable system value
 * through PPLoggerCfgManager and stops when it is false or cannot be read. After boot, package
 * replacement, or a clock or time-zone change, it sets an alarm through
 * PPLoggerReceiverControl.setAlarm. On its own PP_LOGGER_ACTION it schedules jobs on a background
 * thread, either only the missing ones or all of them, and then sets the next job-check alarm. Any
 * other action does nothing.
 */
package jp.evvetro.android.logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Locale;

import jp.evvetro.android.e.a.ErrorConverter;
import jp.evvetro.android.f.ErrorReporter;
import jp.evvetro.android.logger.g.f_2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PPLoggerReceiver extends BroadcastReceiver {
    public static final Companion Companion = new Companion(null);

    private static final long NEXT_DO_DELAY_TIME = 20 * 1000L;
    /**
     * 2 * 60 * 1000 = 120,000 ms, added to the current time when one of the system actions
     * arrives.
     */
    private static final long TASK_RESTART_DELAY_TIME = 2 * 60 * 1000L;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // These checks sit outside the try, so a null argument throws out of onReceive instead of
        // being logged.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");

        try {
            jp.evvetro.android.logger.c.a_2.Companion.debug(context, "DEBUG", "LoggerLogInitialization");
            PPLoggerCfgManager cfgManager;
            boolean enable_logger;

            try {
                // Both catches report through ErrorReporter and return, so a failed config read
                // leaves alarms and jobs untouched; only a NullPointerException also goes to the
                // error call.
                cfgManager = PPLoggerCfgManager.getManager(context);
                // システムセッティング読み込み
                enable_logger = cfgManager.getSysValue("logger_enable");
            } catch (NullPointerException e) {
                jp.evvetro.android.logger.c.a_2.Companion.error(PPLoggerReceiver.class.getName(), "onReceive", e);
                ErrorReporter.report(context, ErrorConverter.convert(e));
                return;
            } catch (Exception e) {
                ErrorReporter.report(context, ErrorConverter.convert(e));
                return;
            }

            // loggerが有効になっていない場合は処理を行わない
            if (enable_logger == false) {
                return;
            }

            // 起動フラグ判定
            if (Intrinsics.areEqual("android.intent.action.BOOT_COMPLETED", intent.getAction()) ||
                    Intrinsics.areEqual("android.intent.action.MY_PACKAGE_REPLACED", intent.getAction())
                    || Intrinsics.areEqual("android.intent.action.TIME_SET", intent.getAction())
                    || Intrinsics.areEqual("android.intent.action.TIMEZONE_CHANGED", intent.getAction())
                            ) {
                // After a boot, a package update or a clock or time-zone change, the tasks are
                // registered two minutes from now. The millisecond value does not depend on the locale.
                jp.evvetro.android.logger.c.a_2.Companion.debug("[PPLoggerReceiver][onReceive] action:" + intent.getAction());
                Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                // Example: if now is 1,000,000 ms, the alarm is set for 1,120,000 ms.
                PPLoggerReceiverControl.setAlarm(context, cal.getTimeInMillis() + TASK_RESTART_DELAY_TIME);

            } else if (Intrinsics.areEqual("jp.evvetro.android.logger.action.PP_LOGGER_ACTION", intent.getAction())) {
                // Scheduling runs on its own thread because onReceive is called on the main
                // thread; onReceive returns as soon as the thread starts.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A missing job_check_alarm extra reads as false and takes the branch
                            // that schedules every task.
                            if (intent.getBooleanExtra("job_check_alarm", false)) {
                                jp.evvetro.android.logger.c.a_2.Companion.debug("[PPLoggerReceiver][onReceive] Jobチェック用アラーム起動.");
                                f_2.Companion.scheduleMissingJobs(context);

                                // Both branches end by setting the next job-check alarm after their task step.
                                PPLoggerReceiverControl.setJobCheckAlarm(context);
                            } else {
                                jp.evvetro.android.logger.c.a_2.Companion.debug("[PPLoggerReceiver][onReceive] 全タスクのJob登録.");
                                // 全タスクを対象とする。
                                f_2.Companion.scheduleJobs(context);

                                PPLoggerReceiverControl.setJobCheckAlarm(context);
                            }
                        } catch (Exception e) {
                            // If scheduling throws, the setJobCheckAlarm call in that branch is
                            // skipped, so this broadcast sets no next check alarm.
                            jp.evvetro.android.logger.c.a_2.Companion.error("[PPLoggerReceiver][onReceive][thread] : " + e.getMessage(), e);
                        }
                    }
                }).start();
            }

        } catch (Exception e) {
            // Catches failures on the receiver's own thread only; the worker thread handles its
            // errors in its own catch above.
            jp.evvetro.android.logger.c.a_2.Companion.error("[PPLoggerReceiver][onReceive]: " + e.getMessage(), e);
        }
    }
}
