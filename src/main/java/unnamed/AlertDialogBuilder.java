package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's alert-dialog builder: appcompat's AlertDialog.Builder. Callers may also fill params
 * directly; create (and so show) hands what they set there to the dialog.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {
    public final AlertDialogParams params;

    public AlertDialogBuilder(Context context) {
        this(context, 0);
    }

    public AlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
        this.params = new AlertDialogParams((ContextThemeWrapper) getContext());
    }

    public final AlertDialogBuilder setPositiveButtonRes(int textId, DialogInterface.OnClickListener listener) {
        setPositiveButton(textId, listener);
        return this;
    }

    public final AlertDialogBuilder setNegativeButtonRes(int textId, DialogInterface.OnClickListener listener) {
        setNegativeButton(textId, listener);
        return this;
    }

    @Override
    public AlertDialog create() {
        AlertDialogParams p = params;
        if (p.title != null) setTitle(p.title);
        if (p.customTitleView != null) setCustomTitle(p.customTitleView);
        if (p.message != null) setMessage(p.message);
        if (p.icon != null) setIcon(p.icon);
        if (p.iconId != 0) setIcon(p.iconId);
        if (p.view != null) setView(p.view);
        if (p.positiveButtonText != null) setPositiveButton(p.positiveButtonText, p.positiveButtonListener);
        if (p.negativeButtonText != null) setNegativeButton(p.negativeButtonText, p.negativeButtonListener);
        if (p.neutralButtonText != null) setNeutralButton(p.neutralButtonText, p.neutralButtonListener);
        if (p.items != null) setItems(p.items, p.itemClickListener);
        if (p.cancelListener != null) setOnCancelListener(p.cancelListener);
        if (p.dismissListener != null) setOnDismissListener(p.dismissListener);
        setCancelable(p.cancelable);
        return super.create();
    }
}
