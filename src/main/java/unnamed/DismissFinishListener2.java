/*
 * Closes the fragment's host activity once the dialog is dismissed.
 */
package unnamed;

import android.content.DialogInterface;

import jp.co.draralor.jid.ui.CreateConfirmPasswordFragment;

public final class DismissFinishListener2 implements DialogInterface.OnDismissListener {
  public final CreateConfirmPasswordFragment fragment;
  public final byte trigger;

  @Override
  public final void onDismiss(DialogInterface dialogInterface) {
    // Both branches finish the activity, so the trigger value does not change the outcome.
    // requireActivity throws if the fragment is no longer attached.
    switch (this.trigger) {
      case 0:
        fragment.requireActivity().finish();
        break;
      default:
        fragment.requireActivity().finish();
        break;
    }
  }

  public DismissFinishListener2(CreateConfirmPasswordFragment fragment, byte trigger) {
    this.trigger = trigger;
    this.fragment = fragment;
  }
}
