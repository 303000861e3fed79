/*
 * Handles clicks for several controls of the edit-history screen, with the type byte choosing the
 * action. Types 0 and 1 call setMode with 2 or 3 unless sortMode already has that value, first
 * showing a confirmation dialog when a stored setting parses to 1. Type 1 also asks once for
 * fine-location permission. Type 2 opens the prefecture filter screen through the parent activity,
 * and the remaining types hide a suggestion panel and save that choice in settings.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import java.util.HashMap;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.EditHistoryManage;
import jp.co.draralor.nrkj.common.PoiSuggestPrefectureFilterActivity;

public final class EditHistoryClickListener implements View.OnClickListener {
    public final byte type;
    public final EditHistoryManage manage;

    public EditHistoryClickListener(EditHistoryManage editHistoryManage, byte b) {
        this.type = b;
        this.manage = editHistoryManage;
    }

    @Override
    public final void onClick(View view) {
        EditHistoryManage editHistoryManage = manage;
        HashMap map = EditHistoryManage.selectionMap;
        switch (this.type) {
            case 0:
                // Nothing happens when sort mode 2 is already active.
                if (editHistoryManage.sortMode != 2) {
                    String str = AppSettings.getStringPrefOrDefault(R.string.text_130ca9, R.string.text_130ca7);
                    int dialogType = -1;
                    // The setting is stored as a string; a missing or non-numeric value leaves
                    // dialogType at -1, which skips the dialog.
                    try {
                        dialogType = Integer.parseInt(str);
                    } catch (Exception unused) {
                    }
                    // Only the value 1 shows the confirmation dialog, whose positive listener
                    // (type 1) performs the switch; any other value changes the mode immediately.
                    if (dialogType == 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(editHistoryManage.currentActivity);
                        builder.setTitle(R.string.text_1305d8);
                        builder.setMessage(R.string.text_1305d9);
                        builder.setPositiveButton(R.string.text_1305d0, new EditHistoryDialogListener(editHistoryManage, (byte) 1));
                        builder.setNegativeButton(R.string.text_1302d7, new DialogClickListener6((byte) 24));
                        builder.show();
                    } else {
                        editHistoryManage.setMode(2);
                    }
                }
                break;

            case 1:
                if (editHistoryManage.sortMode != 3) {
                    // The location prompt runs only when the View_Spot_Location flag is unset and
                    // fine-location permission is denied (-1).
                    if (!AppSettings.getBoolean2("View_Spot_Location", false)
                            && LanguageUtils.checkSelfPermission(editHistoryManage.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == -1) {
                        // The flag is saved before prompting, so this prompt appears at most once,
                        // even if the user declines.
                        AppSettings.saveBoolean("View_Spot_Location", true);
                        if (!LanguageUtils.isJapanese()) {
                            if (LanguageUtils.checkSelfPermission(editHistoryManage.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == -1) {
                                // Request code 1 identifies this permission request in the
                                // activity's result callback.
                                editHistoryManage.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1);
                            }
                        } else {
                            // For the Japanese locale an explanatory dialog is shown instead of
                            // the direct system request.
                            AlertDialog.Builder builder2 = new AlertDialog.Builder(editHistoryManage);
                            builder2.setMessage(R.string.text_130b0a);
                            builder2.setPositiveButton(R.string.text_13126b, new PositiveClickListener((byte) 1, editHistoryManage));
                            builder2.setNegativeButton(R.string.text_13094d, new ButtonClickListener2((byte) 3));
                            // The dialog is not shown on an activity that is finishing.
                            if (!editHistoryManage.isFinishing()) {
                                builder2.show();
                            }
                        }
                    }
                    // Whatever happened with the permission prompt, the same confirmation check as
                    // in type 0 follows, here for mode 3 and with listener type 0.
                    String str2 = AppSettings.getStringPrefOrDefault(R.string.text_130ca9, R.string.text_130ca7);
                    int dialogType2 = -1;
                    try {
                        dialogType2 = Integer.parseInt(str2);
                    } catch (Exception unused2) {
                    }
                    if (dialogType2 == 1) {
                        AlertDialog.Builder builder3 = new AlertDialog.Builder(editHistoryManage.currentActivity);
                        builder3.setTitle(R.string.text_1305d8);
                        builder3.setMessage(R.string.text_1305d9);
                        builder3.setPositiveButton(AppSettings.getStringRes(R.string.text_1305d0), new EditHistoryDialogListener(editHistoryManage, (byte) 0));
                        builder3.setNegativeButton(editHistoryManage.getString(R.string.text_1302d7), new DialogClickListener6((byte) 23));
                        builder3.show();
                    } else {
                        editHistoryManage.setMode(3);
                    }
                }
                break;

            case 2:
                try {
                    // size() throws when prefNames is null, so the catch block logs the exception
                    // and the screen is not launched.
                    editHistoryManage.prefNames.size();
                    Activity parent = editHistoryManage.getParent();
                    if (parent != null) {
                        Intent intent = new Intent(editHistoryManage, (Class<?>) PoiSuggestPrefectureFilterActivity.class);
                        intent.putExtra("prefectures", editHistoryManage.prefNames);
                        // The screen is started from the parent activity on behalf of this one
                        // with request code 200; with no parent the click does nothing.
                        parent.startActivityFromChild(editHistoryManage, intent, 200);
                    }
                } catch (Exception e) {
                    AppHelper.logException(e);
                }
                break;

            case 3:
                // Types 3, 4 and the default each save a Hide_Suggest flag and hide the matching
                // panel, so the choice is kept in settings.
                AppSettings.saveBoolean("Hide_Suggest_MultiKeyword", true);
                editHistoryManage.multiKeywordPanel.setVisibility(View.GONE);
                break;

            case 4:
                AppSettings.saveBoolean("Hide_Suggest_Order", true);
                editHistoryManage.orderPanel.setVisibility(View.GONE);
                break;

            default:
                AppSettings.saveBoolean("Hide_Suggest_Comp", true);
                editHistoryManage.compPanel.setVisibility(View.GONE);
                break;
        }
    }
}
