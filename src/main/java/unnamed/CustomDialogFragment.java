/*
 * A dialog fragment whose dialog is always an AppDialog. Before each kind of dismissal it makes
 * sure the dialog's settings exist, calling init() when they are still null, and then hands off to
 * the base class.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

public class CustomDialogFragment extends BaseDialogFragment {

	@Override
	public final void dismiss() {
		Dialog dialog= getDialog();
		if (dialog instanceof AppDialog) {
			AppDialog appDialog = (AppDialog) dialog;
			// settings is null until init() runs, so reading enabled without this check would
			// throw.
			if (appDialog.settings == null) {
				appDialog.init();
			}
			boolean dialogSettingVisible = appDialog.settings.enabled;
		}
		super.dismiss();
	}

	@Override
	public final void dismissAllowingStateLoss() {
		Dialog dialog = getDialog();
		if (dialog instanceof AppDialog) {
			AppDialog appDialog = (AppDialog) dialog;
			if (appDialog.settings == null) {
				appDialog.init();
			}
			boolean dialogSettingVisible = appDialog.settings.enabled;
		}
		super.dismissAllowingStateLoss();
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// The dialog is built from the fragment's context and theme. This is what makes the
		// instanceof checks in the dismiss methods match for dialogs this fragment created.
		return new AppDialog(getContext(), getTheme());
	}
}
