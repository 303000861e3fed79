/*
 * Maps LifecycleEvent ordinals to switch case numbers: ON_RESUME to 1, ON_PAUSE to 2 and every
 * other event to 0. A NoSuchFieldError is ignored, so a missing constant keeps 0.
 */
package unnamed;

public abstract class LifecycleEventSwitchMap {
    public static final int[] $SwitchMap$unnamed$LifecycleEvent;

    static {
        int[] values = new int[LifecycleEvent.values().length];
        try {
            values[LifecycleEvent.ON_RESUME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            values[LifecycleEvent.ON_PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        $SwitchMap$unnamed$LifecycleEvent = values;
    }
}
