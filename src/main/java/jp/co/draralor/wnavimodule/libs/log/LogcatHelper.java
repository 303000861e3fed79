package jp.co.draralor.wnavimodule.libs.log;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import jp.co.draralor.wnavimodule.libs.comm.FileUtils;

/**
 * Saves this process's log (logcat) to a file "PREFIX date.log" in the log folder while started,
 * and notes whether a warning or error line was written. Files older than the kept days are
 * deleted when the helper is made.
 */
public class LogcatHelper {
    private static String filePrefix = "";
    private static String logDir = "";
    private static int availDays = 7;
    private static LogcatHelper INSTANCE = null;

    private final Context mContext;
    private final String mFileName;
    private Process mProcess = null;
    private volatile boolean mError = false;

    public static void setEnv(String prefix, String dir, int days) {
        filePrefix = prefix;
        logDir = dir;
        availDays = days;
    }

    /** The first caller's context is kept. */
    public static synchronized LogcatHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new LogcatHelper(context);
        }
        return INSTANCE;
    }

    public static boolean isInstanceCreated() {
        return INSTANCE != null;
    }

    private LogcatHelper(Context context) {
        mContext = context;
        FileUtils.makeDirs(logDir);
        FileUtils.deleteOldFiles(logDir, filePrefix, availDays);
        mFileName = FileUtils.getDateTimeFileName(logDir, filePrefix, ".log");
    }

    public synchronized void start() {
        if (mProcess != null) {
            return;
        }
        mError = false;
        try {
            mProcess = new ProcessBuilder("logcat", "-v", "time", "--pid=" + android.os.Process.myPid())
                    .redirectErrorStream(true).start();
        } catch (IOException e) {
            return;
        }
        final Process process = mProcess;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
                     OutputStream out = new FileOutputStream(mFileName, true)) {
                    String line;
                    while ((line = in.readLine()) != null) {
                        // "MM-dd HH:mm:ss.SSS W/tag(pid): text" in the time format
                        if (line.contains(" W/") || line.contains(" E/")) {
                            mError = true;
                        }
                        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                    }
                } catch (IOException e) {
                    // the log process ended
                }
            }
        }).start();
    }

    public synchronized void stop() {
        if (mProcess != null) {
            mProcess.destroy();
            mProcess = null;
            FileUtils.updateFileIndex(mContext, mFileName);
        }
    }

    /** A warning or error line has been written since start. */
    public boolean isError() {
        return mError;
    }

    public String getFileName() {
        return mFileName;
    }

    /** Where the user finds the file. */
    public String getLogFilePath() {
        return mFileName;
    }
}
