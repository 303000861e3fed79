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


public class TaggedWrapper implements RequestCallback {

   public static int sharedCount;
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
            if (!booleanValue) {
               fragment.showErrorDialog(2131953230);
            } else {
               NavHostFragment.findNavController(fragment).navigate(2131296717);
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
            if (code != 10103 && code != 10101 && code != 10104) {
               if (code != 10391) {
                  fragment.showErrorDialog(2131953217);
               } else {
                  fragment.showErrorDialog(2131953230);
               }
            } else if (code == 10103) {
               AlertDialogBuilder builder = new AlertDialogBuilder(fragment.requireActivity());
               builder.setTitle(2131953193);
               builder.setMessage(2131953231);
               builder.setPositiveButton(2131953256, new DialogClickHandler3((byte) 2, fragment));
               builder.setNegativeButton(2131953190, new DialogClickListener6((byte) 16));
               builder.show();
            } else {
               fragment.showErrorDialog(2131953228);
            }
            return;
      }
   }

   public TaggedWrapper(boolean z) {
      this.kind = (byte) 11;
      this.target = new AtomicBoolean(z);
   }

   public TaggedWrapper(LinearLayoutCompat target0, AppCompatCheckBox target1, AppCompatTextView target3, AppCompatTextView target4, AppCompatTextView target6, AppCompatTextView target5) {
      this.kind = (byte) 6;
      this.target = target5;
   }

   public TaggedWrapper(byte b1, Object o) {
      this.kind = b1;
      this.target = o;
   }

}
