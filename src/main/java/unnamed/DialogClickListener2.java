/*
 * Click handler for a date picker dialog that dispatches on kind. Kind 0 dismisses when dialog.a
 * is empty. Kind 1 runs every listener in dialog.b with the clicked view and then dismisses. Any
 * other kind updates the dialog's toggle state.
 */
package unnamed;

import java.util.Iterator;

public final class DialogClickListener2 implements android.view.View.OnClickListener {
    public final byte kind;
    public final com.google.android.material.datepicker.m dialog;

    public DialogClickListener2(com.google.android.material.datepicker.m dialog, byte kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(android.view.View v) {
        switch (kind) {
            case 0:
                Iterator iterator = this.dialog.a.iterator();
                if (!iterator.hasNext()) {
                    dialog.dismiss();
                } else {
                    if (iterator.next() == null) {
                        dialog.j().getClass();
                        throw null;
                    }
                    DispatchHelper.throwClassCast();
                }
                break;
            case 1:
                Iterator clickListeners = this.dialog.b.iterator();
                while (clickListeners.hasNext()) {
                    android.view.View.OnClickListener listener = (android.view.View.OnClickListener) clickListeners.next();
                    listener.onClick(v);
                }
                // Dismissal happens only after every listener returns, so a listener that throws
                // leaves the dialog open.
                this.dialog.dismiss();
                break;
            default:
                com.google.android.material.datepicker.m m0 = this.dialog;
                // A is enabled or disabled from j().Z() before y is toggled.
                m0.A.setEnabled(m0.j().Z());
                this.dialog.y.toggle();
                m0 = this.dialog;
                // Flips n: 1 becomes 0, and 0 or any other value becomes 1.
                m0.n = m0.n == 1 ? 0 : 1;
                m0 = this.dialog;
                // n, o and m are called in this order, after n has already been flipped.
                m0.n(m0.y);
                this.dialog.o(this.dialog.y);
                this.dialog.m();
                break;
        }
    }
}
