/*
 * Maps each SDK state's ordinal to a fixed case number: WORK 1, STOP 2, REMOTE_STOP 3, LOADING 4.
 * Slots for any other constant, or for a constant the enum lacks at run time, stay 0 because each
 * NoSuchFieldError is caught and skipped.
 */
package jp.co.evvetro.ppsdk.core.l2.userlog;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState;

public abstract class PPSdkStateSwitchMap {
   public static final int[] $SwitchMap$jp$co$evvetro$ppsdk$core$interfaces$PP3CPPSdkState;

   static {
      int[] mapping = new int[PP3CPPSdkState.values().length];
      try {
         mapping[PP3CPPSdkState.WORK.ordinal()] = 1;
      } catch (NoSuchFieldError ignored) {}
      try {
         mapping[PP3CPPSdkState.STOP.ordinal()] = 2;
      } catch (NoSuchFieldError ignored) {}
      try {
         mapping[PP3CPPSdkState.REMOTE_STOP.ordinal()] = 3;
      } catch (NoSuchFieldError ignored) {}
      try {
         mapping[PP3CPPSdkState.LOADING.ordinal()] = 4;
      } catch (NoSuchFieldError ignored) {}
      $SwitchMap$jp$co$evvetro$ppsdk$core$interfaces$PP3CPPSdkState = mapping;
   }
}
