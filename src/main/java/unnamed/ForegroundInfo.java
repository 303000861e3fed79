/*
 * Immutable value that pairs a notification id and a foreground service type with the Notification
 * to show; equality and hashing cover all three fields.
 */
package unnamed;

import android.app.Notification;

public final class ForegroundInfo {
    public final int notificationId;

    public final Notification notification;

    public final int foregroundServiceType;

    /**
     * Arguments arrive as id, type, notification, which is not the order in which the fields are
     * declared.
     */
    public ForegroundInfo(int notificationId, int foregroundServiceType, Notification notification) {
        this.notificationId = notificationId;
        this.notification = notification;
        this.foregroundServiceType = foregroundServiceType;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires exactly the same class; notification must be non-null here and in hashCode,
        // since both call its methods.
        if (o != null && ForegroundInfo.class == o.getClass()) {
            ForegroundInfo that = (ForegroundInfo) o;
            if (this.notificationId == that.notificationId && this.foregroundServiceType == that.foregroundServiceType) {
                return this.notification.equals(that.notification);
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // A 31-based hash over the same three fields that equals compares, so equal objects hash
        // alike.
        int result = this.notificationId;
        result = 31 * result + this.foregroundServiceType;
        result = 31 * result + this.notification.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "ForegroundInfo{mNotificationId=" + this.notificationId + ", mForegroundServiceType=" + this.foregroundServiceType + ", mNotification=" + this.notification + '}';
    }
}
