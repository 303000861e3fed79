/*
 * Runnable that shows a plain AlertDialog from a SettingsFragment. Type 0 shows a titled dialog
 * with text from string resources, and any other type shows a dialog reading "failure".
 */
package unnamed;

import android.app.AlertDialog;
import jp.co.draralor.nrkj.R;

public final class FragmentDialogRunnable implements Runnable {
    public final SettingsFragment content;
    public final byte type;

    public FragmentDialogRunnable(SettingsFragment settingsFragment, byte type) {
        this.type = type;
        this.content = settingsFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                SettingsFragment settingsFragment = this.content;
                // requireContext throws if the fragment is detached, so the runnable must run
                // while the fragment is attached.
                new AlertDialog.Builder(settingsFragment.requireContext()).setTitle(settingsFragment.getString(R.string.text_1301ad)).setMessage(settingsFragment.requireContext().getResources().getString(R.string.text_13039c)).show();
                return;
            default:
                SettingsFragment settingsFragment2 = this.content;
                new AlertDialog.Builder(settingsFragment2.requireContext()).setMessage("failure").show();
                return;
        }
    }
}
