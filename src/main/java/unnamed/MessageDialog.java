/*
 * Wraps a plain AlertDialog built from the simple_dialog layout, showing a message and an optional
 * title, and offers show and a guarded dismiss.
 */
package unnamed;

import jp.co.draralor.nrkj.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public final class MessageDialog {
   public AlertDialog dialog;
   public TextView messageView;


   public MessageDialog(Context context, String title, String message) {
      super();

      try {
         View dialogView = View.inflate(context, R.layout.simple_dialog, null);
         this.messageView = (TextView) dialogView.findViewById(R.id.txtMessage);
         this.messageView.setText(message);
         // The minimum width is 80% of the screen width. For example, 1080 pixels gives 864.
         int width = (int) ((double) context.getResources().getDisplayMetrics().widthPixels * 0.8);
         dialogView.setMinimumWidth(width);
         AlertDialog.Builder builder = new AlertDialog.Builder(context);
         builder.setView(dialogView);
         // A null or empty title leaves the dialog without a title.
         if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
         }

         this.dialog = builder.create();
      } catch (Exception e) {
         AppHelper.logException(e);
      }

   }

   public final void show() {
      this.dialog.show();
   }

   public final void dismiss() {
      Dialog dialog = this.dialog;
      // Dismissing is skipped when the dialog was never built or is not showing.
      if (dialog != null) {
         if (dialog.isShowing()) {
            dialog.dismiss();
         }
      }
   }
}
