/*
 * Bottom-sheet state callback that routes each state change by kind. For kind 0 the target is an
 * AppDialog, which is cancelled when the sheet reports state 5. For any other kind the state is
 * passed to the BottomSheetDragHandleView target's f. The target must match its kind's cast, or
 * the first event throws ClassCastException. The detach and the private methods do nothing.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;

public final class CallbackDispatcher extends BottomSheetStateCallback {
    public final byte kind;
    public final KeyEvent.Callback target;


    public CallbackDispatcher(KeyEvent.Callback target, byte kind){
      super();
      this.kind=kind;
      this.target=target;
   }

   @Override
   public final void onViewDetached(View view) {
   }

   @Override
   public final void onViewEvent(int state, View view) {
      KeyEvent.Callback target = this.target;
      switch (this.kind) {
         case 0: {
            // state 5: the sheet has been hidden, so the dialog goes away
            if (state == 5) {
               ((AppDialog) target).cancel();
            }
            return;
         }
         default: {
            ((BottomSheetDragHandleView) target).f(state);
            return;
         }
      }
   }

   private final void detachView(View view) {
   }

   private final void releaseView(View view) {
   }
}
