/*
 * Adapts a Kotlin Function1 to java.util.TimerTask: each timer run invokes the function with this
 * task as its argument.
 */
package jp.co.evvetro.ppsdk.beacon.scan.beacondetect;

import java.util.TimerTask;

import kotlin.jvm.functions.Function1;

public final class FunctionTimerTask extends TimerTask {

   public final Function1 callback;

   public FunctionTimerTask(Function1 function) {
      this.callback = function;
   }

   @Override
   public final void run() {
      this.callback.invoke(this);
   }
}
