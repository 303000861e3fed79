/*
 * Reacts to a boolean request result or a JidError in a way chosen by the byte kind, which also
 * fixes what type target is cast to. Kind 4 drives an AccountActivity, kind 22 forwards to a
 * VerifyEmailCallback, and every other kind is handled as a CreateInputEmailFragment. The two
 * notify methods instead cast target to an ItemListAdapter. The constructors set kind and target
 * together, and kind cannot change afterwards.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.navigation.fragment.NavHostFragment;


import java.util.concurrent.atomic.AtomicBoolean;

import jp.co.draralor.jid.ui.AccountActivity;
import jp.co.draralor.jid.ui.CreateInputEmailFragment;
import jp.co.draralor.jid.ui.DeleteAccountActivity;
import jp.co.draralor.nrkj.R;


public class TaggedWrapper implements RequestCallback {

   public static int sharedCount;
   /**
    * Selects the branch in onResponse and onFailure, so it must match the runtime type of target.
    */
   public final byte kind;
   public Object target;

   public void notifyRangeInserted(int i, int i1) {
      ((ItemListAdapter) this.target).notifyItemRangeInserted(i, i1);
   }

   public void notifyRangeRemoved(int i, int i1) {
      ((ItemListAdapter) this.target).notifyItemRangeRemoved(i, i1);
   }

   @Override
   public void onResponse(Object obj) {
      switch (this.kind) {
         case 4:
            ((Boolean) obj).getClass();
            Context context = (AccountActivity) this.target;
            context.startActivity(new Intent(context, DeleteAccountActivity.class));
            return;
         case 22:
            Boolean value = (Boolean) obj;
            value.getClass();
            ((VerifyEmailCallback) this.target).onResponse(value);
            return;
         default:
            boolean booleanValue = (Boolean) obj;
            CreateInputEmailFragment fragment = (CreateInputEmailFragment) this.target;
            // A false result shows an error dialog and stays on the fragment, while true navigates
            // on through the fragment's NavController.
            if (!booleanValue) {
               fragment.showErrorDialog(R.string.text_13064e);
            } else {
               NavHostFragment.findNavController(fragment).navigate(R.id.id_0901cd);
            }
            return;
      }
   }

   @Override
   public void onFailure(JidError uc) {
      switch (this.kind) {
         case 4:
            AccountActivity activity = (AccountActivity) this.target;
            uc.getClass();
            // Code 10391 is handled like a success and opens the delete screen, while any other
            // code shows the error's own description.
            if (uc.code == 10391) {
               activity.startActivity(new Intent(activity, DeleteAccountActivity.class));
            } else {
               String description = uc.description;
               activity.showMessageDialog(description);
            }
            return;
         case 22:
            uc.getClass();
            ((VerifyEmailCallback) this.target).callback.onFailure(uc);
            return;
         default:
            CreateInputEmailFragment fragment = (CreateInputEmailFragment) this.target;
            uc.getClass();
            int code = uc.code;
            // For example, code 10104 fails this test, is not 10103, and so shows text_13064c.
            // Code 10391 reuses the message shown for a false response.
            if (code != 10103 && code != 10101 && code != 10104) {
               if (code != 10391) {
                  fragment.showErrorDialog(R.string.text_130641);
               } else {
                  fragment.showErrorDialog(R.string.text_13064e);
               }
            } else if (code == 10103) {
               AlertDialogBuilder builder = new AlertDialogBuilder(fragment.requireActivity());
               builder.setTitle(R.string.text_130629);
               builder.setMessage(R.string.text_13064f);
               // The positive button's handler receives the fragment, while the negative handler
               // receives only its tag byte.
               builder.setPositiveButton(R.string.text_130668, new DialogClickHandler3((byte) 2, fragment));
               builder.setNegativeButton(R.string.text_130626, new DialogClickListener6((byte) 16));
               builder.show();
            } else {
               fragment.showErrorDialog(R.string.text_13064c);
            }
            return;
      }
   }

   public TaggedWrapper(boolean z) {
      this.kind = (byte) 11;
      this.target = new AtomicBoolean(z);
   }

   /**
    * Sets kind 6 and keeps only the last text view as target.
    */
   public TaggedWrapper(LinearLayoutCompat target0, AppCompatCheckBox target1, AppCompatTextView target3, AppCompatTextView target4, AppCompatTextView target6, AppCompatTextView target5) {
      this.kind = (byte) 6;
      this.target = target5;
   }

   public TaggedWrapper(byte b1, Object o) {
      this.kind = b1;
      this.target = o;
   }

}
