/*
 * Notification style that reports the compat decorated custom-view style class name.
 */
package unnamed;

public final class NotificationDecoratedStyle extends NotificationStyle {
    @Override
    public final String getClassName() {
        return "androidx.core.app.NotificationCompat$DecoratedCustomViewStyle";
    }
}
