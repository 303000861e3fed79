/*
 * Maps each PP3CPPSdkState ordinal to a switch case number: STOP gets 1, and every other state
 * stays 0, the default branch.
 */
package jp.co.evvetro.ppsdk.adid.l2;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState;

// Ordinal lookup table used by switch statements over PP3CPPSdkState
public abstract class PPSdkStateSwitchMap {
    public static final int[] $SwitchMap$jp$co$evvetro$ppsdk$core$interfaces$PP3CPPSdkState;

    static {
        int[] map = new int[PP3CPPSdkState.values().length];
        try {
            // If the STOP constant is absent at runtime, the error is tolerated and the table
            // stays all zeros.
            map[PP3CPPSdkState.STOP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$jp$co$evvetro$ppsdk$core$interfaces$PP3CPPSdkState = map;
    }
}
