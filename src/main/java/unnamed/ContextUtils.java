/*
 * Static helpers that forward single platform calls on contexts, audio track builders, calling-app
 * info and activity transitions, so callers can reach newer APIs in one place.
 */
package unnamed;

import android.content.Context;
import android.media.AudioTrack;
import android.service.credentials.CallingAppInfo;

import com.elvovia.ad.AdReportDialogActivity;

public abstract class ContextUtils {

    public static Context createDeviceContext(int deviceId, Context baseContext) {
        return baseContext.createDeviceContext(deviceId);
    }

    public static void setBuilderContext(AudioTrack.Builder builder,
            Context context) {
        builder.setContext(context);
    }

    public static void getCallingOrigin(CallingAppInfo info) {
        info.getOrigin();
    }

    /**
     * Type 0 is the open transition; enter and exit resources of 0 mean no animation is played.
     */
    public static void clearActivityTransition(AdReportDialogActivity activity) {
        activity.overrideActivityTransition(0, 0, 0);
    }

    /**
     * Type 1 is the close transition; it also gets no enter or exit animation.
     */
    public static void applyFadeTransition(AdReportDialogActivity activity) {
        activity.overrideActivityTransition(1, 0, 0);
    }
}
