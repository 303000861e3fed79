/*
 * Mutable set of settings for building an alert dialog: icon, title, message, up to three buttons
 * with their click listeners, a list given as items or as an adapter with single or multiple
 * choice state, and cancel, dismiss and key listeners. Only the context and the inflater taken
 * from it are fixed at construction; every other field is left for the caller to set.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

public final class AlertDialogParams {
    public final LayoutInflater inflater;
    public final ContextThemeWrapper context;

    public boolean                       recycleOnMeasure;
    public boolean                       cancelable;
    public Drawable                      icon;
    public CharSequence                  title;
    public CharSequence                  message;
    public CharSequence                  positiveButtonText;
    public CharSequence                  negativeButtonText;
    public CharSequence                  neutralButtonText;
    public View                          customTitleView;
    public View                          view;
    public CharSequence[]                items;
    public DialogInterface.OnCancelListener cancelListener;
    public DialogInterface.OnDismissListener dismissListener;
    public DialogInterface.OnKeyListener keyListener;
    public DialogInterface.OnClickListener   positiveButtonListener;
    public DialogInterface.OnClickListener   negativeButtonListener;
    public DialogInterface.OnClickListener   neutralButtonListener;
    public DialogInterface.OnClickListener   itemClickListener;
    public DialogInterface.OnMultiChoiceClickListener listConfig;
    public ListAdapter                   adapter;
    /**
     * Multiple-choice state with one flag per list entry.
     */
    public boolean[]                     checkedItems;
    public boolean                       forceInverseBackground;
    /**
     * Drawable resource of the icon; 0 means none, since Android resource ids are never 0.
     */
    public int                           iconId = 0;
    /**
     * Starts at -1, below any valid list index, so no single-choice entry begins checked.
     */
    public int                           checkedItem = -1;


    public AlertDialogParams(ContextThemeWrapper context) {
        this.context = context;
        // Dialogs start cancelable unless the caller clears this; a plain boolean field would
        // otherwise start false.
        this.cancelable = true;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE, so the inflater comes
        // from the themed context and inflates views with its theme.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }
}
