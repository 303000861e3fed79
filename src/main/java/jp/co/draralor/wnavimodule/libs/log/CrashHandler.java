package jp.co.draralor.wnavimodule.libs.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 未捕捉例外をファイル (prefix + 時刻) に書き出します。Keeps at most maxFileCnt files in fileDir,
 * then hands the exception to the handler that was in place when this one was made.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final File dir;
    private final String prefix;
    private final int maxFileCnt;
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    public CrashHandler(Context context, String fileDir, String prefix, int maxFileCnt) {
        this.dir = new File(fileDir);
        this.prefix = prefix;
        this.maxFileCnt = maxFileCnt;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            File[] old = dir.listFiles((d, name) -> name.startsWith(prefix));
            if (old != null && old.length >= maxFileCnt) {
                java.util.Arrays.sort(old);
                for (int i = 0; i <= old.length - maxFileCnt; i++) {
                    old[i].delete();
                }
            }
            try (PrintWriter w = new PrintWriter(new FileWriter(new File(dir, prefix + System.currentTimeMillis() + ".txt")))) {
                ex.printStackTrace(w);
            }
        } catch (Exception ignored) {
            // the crash is still passed on below
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
