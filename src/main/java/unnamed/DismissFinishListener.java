/*
 * Finishes the owner's target activity when the dialog is dismissed. The target is cast, so it
 * must be that activity class.
 */
package unnamed;

import android.content.DialogInterface;

import jp.co.draralor.nrkj.auth.JagSignupWebviewActivity;

public final class DismissFinishListener implements DialogInterface.OnDismissListener {

	final public byte kind;
	public final TaskRunner owner;

	public DismissFinishListener(final TaskRunner runner, final byte value) {
        kind = value;
        owner = runner;
	}

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		
		TaskRunner runnerData = owner;

		// Both kinds take the same action.
		switch(kind) {
			case 0:
				((JagSignupWebviewActivity) runnerData.target).finish();
				break;
			default:
				((JagSignupWebviewActivity) runnerData.target).finish();
				break;
		}
	}
}
