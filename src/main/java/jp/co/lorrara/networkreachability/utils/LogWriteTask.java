/*
 * A Runnable that appends one formatted log line to Logger2.logFile. Logger2 submits one task per
 * entry to a single-thread executor, so lines are written one at a time in submission order.
 */
package jp.co.lorrara.networkreachability.utils;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public final class LogWriteTask implements Runnable {
    public final String message;

    public LogWriteTask(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        BufferedWriter bufferedWriter = null;
        try {
            // The file is opened in append mode for each task and closed in finally, which also
            // flushes the buffer; on a write error the stack trace is printed and the line is
            // lost.
            FileWriter fileWriter = new FileWriter(Logger2.logFile, true);
            bufferedWriter = new BufferedWriter(fileWriter);

            bufferedWriter.write(this.message);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    Log.e("Logger", e.getMessage());
                }
            }
        }
    }
}
