/*
 * Small helpers for progress percentages, elapsed-time text and system UI flags.
 */
package unnamed;

import android.os.Build;
import android.view.View;

public abstract class ViewUtils {
    public static final int sdkVersion = Build.VERSION.SDK_INT;

    public static int percentOf(long value, long total) {
        // The ratio is cut to an int and clamped to 0..100, so a value of 1 out of a total of 3
        // gives 33, and a total of 0 or less gives 0.
        int pct = total > 0 ? (int)((value * 1.0 / total) * 100.0) : 0;
        return Math.min(Math.max(0, pct), 100);
    }

    public static String formatElapsed(long millis) {
        StringBuilder sb = new StringBuilder();
        // Minutes are not wrapped at an hour, and seconds count within the minute, so 65000 gives
        // "01:05" and 3725000 gives "62:05".
        long minutes = millis / 60000;
        long remainder = millis % 3600000;
        long seconds = (remainder % 60000) / 1000;
        if (minutes >= 10) {
            sb.append(minutes);
        } else if (minutes > 0) {
            sb.append(0).append(minutes);
        } else {
            sb.append("00");
        }
        sb.append(":");
        if (seconds >= 10) {
            sb.append(seconds);
        } else if (seconds > 0) {
            sb.append(0).append(seconds);
        } else {
            sb.append("00");
        }
        return sb.toString();
    }

    public static void setFullscreen(View view, boolean fullscreen) {
        if (view == null) {
            return;
        }
        // True clears every flag, and false sets a flag value that depends on the SDK level, with
        // the highest branch from SDK 19.
        if (fullscreen) {
            view.setSystemUiVisibility(0);
        } else if (sdkVersion >= 19) {
            view.setSystemUiVisibility(3846);
        } else if (sdkVersion >= 16) {
            view.setSystemUiVisibility(5);
        } else {
            view.setSystemUiVisibility(1);
        }
    }
}
