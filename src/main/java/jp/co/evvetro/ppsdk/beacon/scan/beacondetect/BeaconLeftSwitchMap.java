/*
 * Lookup array for a switch over PPBeaconEvent in which only LEFT has its own case (1); all other
 * constants map to 0 and fall to the default branch.
 */
package jp.co.evvetro.ppsdk.beacon.scan.beacondetect;

import jp.co.evvetro.ppsdk.beacon.PPBeaconEvent;

// Ordinal lookup table used by switch statements over PPBeaconEvent
public abstract class BeaconLeftSwitchMap {
    public static final int[] $SwitchMap$jp$co$evvetro$ppsdk$beacon$PPBeaconEvent;

    static {
        int[] eventMap = new int[PPBeaconEvent.values().length];
        try {
            eventMap[PPBeaconEvent.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$jp$co$evvetro$ppsdk$beacon$PPBeaconEvent = eventMap;
    }
}
