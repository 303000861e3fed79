/*
 * Builds the lookup array that a switch over PPBeaconEvent uses: VISIT, AT and LEFT map to cases
 * 1, 2 and 3 by ordinal. Any other constant stays 0, the default branch.
 */
package jp.co.evvetro.ppsdk.beacon.scan.beacondetect;

import jp.co.evvetro.ppsdk.beacon.PPBeaconEvent;

// Ordinal lookup tables used by switch statements over PPBeaconEvent and BeaconStateChange
public abstract class BeaconEventSwitchMap {
    public static final int[] $SwitchMap$jp$co$evvetro$ppsdk$beacon$PPBeaconEvent;

    static {
        int[] eventMap = new int[PPBeaconEvent.values().length];
        // Each entry has its own guard, so a constant absent at runtime drops only its own case.
        try {
            eventMap[PPBeaconEvent.VISIT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            eventMap[PPBeaconEvent.AT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            eventMap[PPBeaconEvent.LEFT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$jp$co$evvetro$ppsdk$beacon$PPBeaconEvent = eventMap;
        int[] stateMap = new int[BeaconStateChange.values().length];
        try {
            stateMap[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            BeaconStateChange inState = BeaconStateChange.IN;
            stateMap[2] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
