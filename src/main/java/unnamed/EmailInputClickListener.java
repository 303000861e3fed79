/*
 * One click listener serves several buttons of the email entry screen, and the action byte picks
 * what it does: 0 shows an information dialog, 1 submits the typed email, and any other value
 * moves to the verification code screen.
 */
package unnamed;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.textfield.TextInputEditText;

import jp.co.draralor.jid.ui.CreateInputEmailFragment;
import jp.co.draralor.nrkj.R;

public final class EmailInputClickListener implements View.OnClickListener {
    public final byte action;
    public final CreateInputEmailFragment fragment;

    public EmailInputClickListener(CreateInputEmailFragment fragment, byte b) {
        this.action = b;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View obj) {
        switch (this.action) {
            case 0:
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this.fragment.requireActivity());
                alertDialogBuilder.setTitle(R.string.text_13066b);
                alertDialogBuilder.setMessage(R.string.text_130653);
                alertDialogBuilder.setPositiveButton(R.string.text_130627, new DialogClickListener6((byte) 15));
                alertDialogBuilder.show();
                return;
            case 1:
                ((AccountService) this.fragment.getViewModelLazy().getValue()).addUser(String.valueOf(((TextInputEditText) this.fragment.requireView().findViewById(R.id.input_account_email)).getText()), this.fragment.getEmailWatcher());
                return;
            default:
                NavHostFragment.findNavController(this.fragment).navigate(R.id.dst_create_verification_code);
                return;
        }
    }
}
