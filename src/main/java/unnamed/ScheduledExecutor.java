/*
 * Final subclass of DeviceUtils that adds no members of its own.
 */
package unnamed;

public final class ScheduledExecutor extends DeviceUtils {
}
