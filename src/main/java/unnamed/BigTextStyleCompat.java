/*
 * Notification style that, when applied, wraps the binding's builder in a platform BigTextStyle
 * carrying bigText with no expanded title.
 */
package unnamed;

import android.app.Notification;

public final class BigTextStyleCompat extends InsetsAnimationCallback {
    public CharSequence bigText;

    @Override
    public final void apply(ActivityBinding activityBinding) {
        // The builder field must hold a Notification.Builder, or this cast throws
        // ClassCastException.
        new Notification.BigTextStyle((Notification.Builder) activityBinding.builder).setBigContentTitle(null).bigText(this.bigText);
    }

    @Override
    public final String getStyleName() {
        return "androidx.core.app.NotificationCompat$BigTextStyle";
    }
}
