/*
 * Static logger that sends each message to Logcat and also queues it as a timestamped line for the
 * file set up by init. consoleLogEnabled starts false and is read from preferences only in init,
 * so the level methods do nothing until init has run with that setting on. File writes go through
 * LogWriteTask on one lazily created single-thread executor, which keeps disk I/O off the caller's
 * thread and keeps lines in order.
 */
package jp.co.lorrara.networkreachability.utils;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class Logger2 {
    public static final Logger2 instance = new Logger2();
    public boolean consoleLogEnabled = false;
    public static ScheduledExecutorService logExecutor;

    public static File logFile;

    /**
     * エラーログのエントリを書き込むメソッド
     * 重要度ERRORの情報を書き込みたい場合に使用
     *
     * @param tag   識別タグ（区別したい単位で部分文字列で短く表現してください）
     * @param value logとして出力したい文字列
     */
    public static void logError(String tag, String value) {
        // Each level method does nothing while consoleLogEnabled is false; when it is true, the
        // method writes to both Logcat and the log file.
        if (Logger2.instance.consoleLogEnabled) {
            Logger2.writeLogEntry("E", tag, value);
            Log.e(tag, "mt(" + NetworkUtils.isMainThread() + "):" + value);
        }
    }

    /**
     * Infoログのエントリを書き込むメソッド
     * 重要度INFOの情報を書き込みたい場合に使用
     *
     * @param tag   識別タグ（区別したい単位で部分文字列で短く表現してください）
     * @param value logとして出力したい文字列
     */
    public static void logInfo(String tag, String value) {
        if (Logger2.instance.consoleLogEnabled) {
            Log.i(tag, "mt(" + NetworkUtils.isMainThread() + "):" + value);
            Logger2.writeLogEntry("I", tag, value);
        }
    }

    /**
     * Warningログのエントリを書き込むメソッド
     * 重要度WARNINGの情報を書き込みたい場合に使用
     *
     * @param tag   識別タグ（区別したい単位で部分文字列で短く表現してください）
     * @param value logとして出力したい文字列
     */
    public static void logWarning(String tag, String value) {
        if (Logger2.instance.consoleLogEnabled) {
            Log.w(tag, "mt(" + NetworkUtils.isMainThread() + "):" + value);
            Logger2.writeLogEntry("W", tag, value);
        }
    }

    /**
     * 例外のスタックトレースをコンソールに出力するメソッド
     * 重要度ERRORの情報を出力したい場合に使用
     *
     * @param tag       識別タグ（区別したい単位で部分文字列で短く表現してください）
     * @param exception 出力したい例外情報
     */
    public static void logException(String tag, Exception exception) {
        // When the exception has a cause, only the cause's stack trace is printed; nothing from
        // this method reaches the file.
        if (Logger2.instance.consoleLogEnabled) {
            if (exception.getCause() != null) {
                Log.e(tag, Log.getStackTraceString(exception.getCause()));
            } else {
                Log.e(tag, Log.getStackTraceString(exception));
            }
        }
    }

    /**
     * ログのエントリを書き込むエントリポイント
     *
     * @param type  重要度（INFO,WARNING,ERROR等）
     * @param tag   識別タグ（区別したい単位で部分文字列で短く表現してください）
     * @param value logとして出力したい文字列
     */
    public static void writeLogEntry(String type, String tag, String value) {
        // Locking on the class ensures that concurrent first calls create only one executor.
        synchronized (Logger2.class) {
            if (Logger2.logExecutor == null) {
                Logger2.logExecutor = Executors.newSingleThreadScheduledExecutor();
            }
        }

        String log = String.format("%s TAG:%s type:%s mt(%s):%s \n", new Date(), tag, type, NetworkUtils.isMainThread(), value);
        LogWriteTask logWriteTask = new LogWriteTask(log);
        Logger2.logExecutor.execute(logWriteTask);
    }

    public static void logDebug(String tag, String value) {
        if (Logger2.instance.consoleLogEnabled) {
            Log.d(tag, "mt(" + NetworkUtils.isMainThread() + "):" + value);
            Logger2.writeLogEntry("D", tag, value);
        }
    }

    public static void init(Context context) {
        //アプリケーションコンテキストを要求する
        if (!(context instanceof Application)) {
            // Uses the application context for both the files directory and the preference lookup.
            context = context.getApplicationContext();
        }

        // The log file is lorraraLog.txt in the app's internal files directory.
        Reference<Context> contextRef = new WeakReference<>(context);

        //書き込み用のファイルを用意
        logFile = new File(contextRef.get().getFilesDir().getPath(), "lorraraLog.txt");
        Logger2.instance.consoleLogEnabled = new LorraraPreferences(contextRef.get()).preferences
                .getBoolean("pref_key_enable_console_logs_output", false);
    }
}
