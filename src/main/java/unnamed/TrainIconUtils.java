package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Backgrounds keyed by a train's line name.
 */
public final class TrainIconUtils {

    private TrainIconUtils() {
    }

    /**
     * The background of the timer's set-time button for the train named lineName. No file shows a
     * per-line style, so every line gets the app's button background (AppConfig.buttonBackground).
     */
    public static Drawable getTrainBackground(Context context, String lineName) {
        return AppConfig.buttonBackground();
    }
}
