/*
 * Click handler for a settings fragment. Its byte code, fixed at construction, picks what any
 * click does. It can launch an apply or refresh coroutine, or open address input in home or office
 * mode. It can delete a stored home, office or point preference and show a toast. It can store a
 * survey answer of 0, 1 or 2 and refresh that summary, or store a new font size and restart. The
 * clicked index is read only by the font-size case.
 */
package unnamed;

import jp.co.draralor.nrkj.R;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import jp.co.draralor.nrkj.common.InputAddressActivity;
import jp.co.draralor.nrkj.common.RestartActivity;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final byte action;
    public final SettingsFragment fragment;

    public DialogChoiceListener(SettingsFragment fragment, byte b) {
        this.action = b;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int what) {
        switch (this.action) {
            case 0:
                // The apply task runs in the fragment's coroutine scope, so it is tied to that
                // scope's lifetime rather than to the dialog's.
                CoroutineLauncher.launch(this.fragment.scope, null, null, new SettingsApplyTask(this.fragment, null), 3);
                return;
            case 1:
                Intent intent = new Intent(this.fragment.requireContext(), InputAddressActivity.class);
                // Home mode sends no OFFICE_CODE. The office cases 4, 6 and 8 add one to name
                // which slot is being edited.
                intent.putExtra("MODE_MY_HOME", true);
                this.fragment.startActivity(intent);
                return;
            case 2:
                // Only the stored preference is removed, and the toast confirms the deletion to
                // the user.
                AppSettings.removePref("PF_MYHOME");
                Toast.makeText(this.fragment.requireContext(), R.string.text_130905, Toast.LENGTH_LONG).show();
                return;
            case 3:
                Intent myOfficeIntent = new Intent(this.fragment.requireContext(), InputAddressActivity.class);
                // Case 3 opens office mode without a slot code, unlike cases 4, 6 and 8, which
                // pass PF_OFFICE1, PF_OFFICE2 and PF_OFFICE3.
                myOfficeIntent.putExtra("MODE_MY_OFFICE", true);
                this.fragment.startActivity(myOfficeIntent);
                return;
            case 4:
                Intent officeIntent1 = new Intent(this.fragment.requireContext(), InputAddressActivity.class);
                officeIntent1.putExtra("MODE_MY_OFFICE", true);
                officeIntent1.putExtra("OFFICE_CODE", "PF_OFFICE1");
                this.fragment.startActivity(officeIntent1);
                return;
            case 5:
                // Cases 5, 7 and 10 clear office slots 1, 2 and 3 and share one toast message.
                AppSettings.removePref("PF_OFFICE1");
                Toast.makeText(this.fragment.requireContext(), R.string.text_13090c, Toast.LENGTH_LONG).show();
                return;
            case 6:
                Intent officeIntent2 = new Intent(this.fragment.requireContext(), InputAddressActivity.class);
                officeIntent2.putExtra("MODE_MY_OFFICE", true);
                officeIntent2.putExtra("OFFICE_CODE", "PF_OFFICE2");
                this.fragment.startActivity(officeIntent2);
                return;
            case 7:
                AppSettings.removePref("PF_OFFICE2");
                Toast.makeText(this.fragment.requireContext(), R.string.text_13090c, Toast.LENGTH_LONG).show();
                return;
            case 8:
                Intent officeIntent3 = new Intent(this.fragment.requireContext(), InputAddressActivity.class);
                officeIntent3.putExtra("MODE_MY_OFFICE", true);
                officeIntent3.putExtra("OFFICE_CODE", "PF_OFFICE3");
                this.fragment.startActivity(officeIntent3);
                return;
            case 9:
                // Case 9 clears the point preference and uses its own message, distinct from the
                // office ones.
                AppSettings.removePref("PF_MYPOINT");
                Toast.makeText(this.fragment.requireContext(), R.string.text_130912, Toast.LENGTH_LONG).show();
                return;
            case 10:
                AppSettings.removePref("PF_OFFICE3");
                Toast.makeText(this.fragment.requireContext(), R.string.text_13090c, Toast.LENGTH_LONG).show();
                return;
            case 11:
                CoroutineLauncher.launch(this.fragment.scope, null, null, new SettingsRefreshTask(this.fragment, null), 3);
                return;
            case 12: {
                // Cases 12, 13 and 14 store the answers 0, 1 and 2 under the same key. Each then
                // refreshes the summary looked up by the preference key, so the screen shows the
                // new answer.
                AppSettings.saveInt(0, "INBOUND_USER_SURVEY");
                String seasonPostingPeriod = this.fragment.getString(R.string.preferences_settings_unanswered);
                // The string is fetched only for this call, which throws if it is null; its value
                // is not used afterwards.
                seasonPostingPeriod.getClass();
                this.fragment.updateSummary(this.fragment.getString(R.string.key_setting_INBOUND_USER_SURVEY));
                return;
            }
            case 13: {
                AppSettings.saveInt(1, "INBOUND_USER_SURVEY");
                String seasonPostingPeriod = this.fragment.getString(R.string.preferences_settings_unanswered);
                seasonPostingPeriod.getClass();
                this.fragment.updateSummary(this.fragment.getString(R.string.key_setting_INBOUND_USER_SURVEY));
                return;
            }
            case 14: {
                AppSettings.saveInt(2, "INBOUND_USER_SURVEY");
                String seasonPostingPeriod = this.fragment.getString(R.string.preferences_settings_unanswered);
                seasonPostingPeriod.getClass();
                this.fragment.updateSummary(this.fragment.getString(R.string.key_setting_INBOUND_USER_SURVEY));
                return;
            }
            case 15:
                // A changed font size is stored and the app restarts to apply it.
                if (what != AppSettings.getFontSize()) {
                    MetadataHelper.logEventWithLabel("CustomFont", this.fragment.getResources().getStringArray(R.array.font_sizes)[what]);
                    AppSettings.setFontSize(what);
                    Intent intent2 = new Intent(this.fragment.requireContext(), RestartActivity.class);
                    intent2.putExtra("RESTARTMESSAGE", this.fragment.requireContext().getText(R.string.MessageSettingApplyNote));
                    this.fragment.startActivity(intent2);
                    // The current activity is finished after RestartActivity starts, so the screen
                    // drawn with the old size does not stay behind it.
                    this.fragment.requireActivity().finish();
                }
                return;
            default:
                // Any code outside 0 to 15 behaves like case 1 and opens home address input.
                Intent intent3 = new Intent(this.fragment.requireContext(), InputAddressActivity.class);
                intent3.putExtra("MODE_MY_HOME", true);
                this.fragment.startActivity(intent3);
                return;
        }
    }
}
