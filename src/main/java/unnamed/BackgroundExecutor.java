package unnamed;

/**
 * Declares no members of its own. (It was written as extending DeviceUtils, which is a final
 * helper holder; its static helpers are called on DeviceUtils itself.)
 */
public final class BackgroundExecutor {
}
