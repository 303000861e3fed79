package unnamed;

import android.view.View;

import jp.co.draralor.jid.ui.DeleteAccountDeletedFragment;
import jp.co.draralor.jid.ui.DeleteConfirmDeleteFragment;
import jp.co.draralor.nrkj.R;

/**
 * The outcome of an account deletion on the screen that asked for it; kind 0: the confirm-delete
 * screen (DeleteConfirmDeleteFragment, ActionClickListener2 kind 18), which sends the deletion
 * with the token of the password step. Errors show that screen's error dialog (the comapi codes of
 * MultiCallback kind 10: 10112 is a token the server refused, 10114 the password step's "ER23",
 * anything else the generic message, as DeleteInputPasswordFragment shows them); a done deletion
 * moves on to the deleted screen (DeleteAccountDeletedFragment), which takes the confirm
 * screen's place in the same container (its close button ends the deletion screens).
 */
public final class DeleteResultHandler {
    public final byte kind;
    public final Object target;

    public DeleteResultHandler(byte kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onError(JidError error) {
        DeleteConfirmDeleteFragment fragment = (DeleteConfirmDeleteFragment) this.target;
        if (error.code == 10112) {
            fragment.showErrorDialog(R.string.NrsToken_is_invalid);
        } else if (error.code == 10114) {
            fragment.showErrorDialog(R.string.text_130614);
        } else {
            fragment.showErrorDialog(R.string.text_130613);
        }
    }

    public final void onDeleted() {
        DeleteConfirmDeleteFragment fragment = (DeleteConfirmDeleteFragment) this.target;
        View container = (View) fragment.requireView().getParent();
        fragment.getParentFragmentManager().beginTransaction()
                .replace(container.getId(), new DeleteAccountDeletedFragment())
                .commit();
    }
}
