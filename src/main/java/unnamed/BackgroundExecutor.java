package unnamed;

/**
 * Declares no members of its own. All behaviour comes from DeviceUtils.
 */
public final class BackgroundExecutor extends DeviceUtils {
}
