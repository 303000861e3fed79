/*
 * Handles a click on a multi-choice dialog of the train-information settings screen in one of two
 * modes chosen by the mode byte. Mode 0 adds the checked item names to the activity's rails list,
 * skipping names already present, then refreshes the screen and closes the dialog. Any other mode
 * copies the checked flags into the activity's dayFlags and writes the checked names into dayText.
 * It then closes the dialog, unless only the last item is checked.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import jp.co.evvetro.ppsdk.geo.R;
import jp.co.draralor.nrkj.traininformation.TrainInformationSettingActivity;

public final class MultiChoiceClickListener implements View.OnClickListener {
    public final TrainInformationSettingActivity activity;
    public final boolean[] checked;
    public final AlertDialog dialog;
    public final String[] items;
    public final byte mode;

    public MultiChoiceClickListener(TrainInformationSettingActivity trainInformationSettingActivity, boolean[] checked, String[] items, AlertDialog alertDialog, byte mode) {
        this.mode = mode;
        this.activity = trainInformationSettingActivity;
        this.checked = checked;
        this.items = items;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte currentMode = this.mode;
        AlertDialog alertDialog = this.dialog;
        String[] itemNames = this.items;
        boolean[] checkedItems = this.checked;
        TrainInformationSettingActivity trainInformationSettingActivity = this.activity;
        switch (currentMode) {
            case 0:
                int noValue = TrainInformationSettingActivity.NO_VALUE;
                int checkedCount = 0;
                for (boolean isChecked : checkedItems) {
                    if (isChecked) {
                        checkedCount++;
                    }
                }
                // The limit counts every checked item before duplicates are removed. With 13 rails
                // and 3 checked items, 16 exceeds 15 and the add is refused even if two of the
                // three are already listed; the dialog then stays open.
                if (trainInformationSettingActivity.rails.size() + checkedCount > 15) {
                    Toast.makeText(trainInformationSettingActivity.getApplicationContext(), trainInformationSettingActivity.getString(R.string.add_max_info), Toast.LENGTH_LONG).show();
                } else {
                    int length = checkedItems.length;
                    for (int itemIndex = 0; itemIndex < length; itemIndex++) {
                        if (checkedItems[itemIndex]) {
                            int railIndex = 0;
                            while (true) {
                                if (railIndex >= trainInformationSettingActivity.rails.size()) {
                                    break;
                                } else if (((String) trainInformationSettingActivity.rails.get(railIndex)).equals(itemNames[itemIndex])) {
                                    // Unchecking a name already in rails skips the add below and
                                    // also clears that entry in the caller's checked array.
                                    checkedItems[itemIndex] = false;
                                    break;
                                } else {
                                    railIndex++;
                                }
                            }
                        }
                        if (checkedItems[itemIndex]) {
                            trainInformationSettingActivity.rails.add(itemNames[itemIndex]);
                        }
                    }
                    // Runs once after all additions, even when every checked name was a duplicate.
                    trainInformationSettingActivity.refreshView();
                    alertDialog.dismiss();
                }
                return;
            // Every mode other than 0 takes this branch.
            default:
                int unusedValue = TrainInformationSettingActivity.NO_VALUE;
                StringBuilder sb = new StringBuilder("");
                for (int dayIndex = 0; dayIndex < checkedItems.length; dayIndex++) {
                    boolean[] dayFlags = trainInformationSettingActivity.dayFlags;
                    // dayFlags is written for each index before validation, so it already holds
                    // the new selection when the toast path below returns. dayFlags must be at
                    // least as long as checked.
                    dayFlags[dayIndex] = checkedItems[dayIndex];
                    if (dayFlags[dayIndex]) {
                        // Only the last item is wrapped in parentheses, and names are joined with
                        // no separator: with items A, B, C and with A and C checked, the text is
                        // A(C).
                        if (dayIndex == checkedItems.length - 1) {
                            sb.append("(");
                        }
                        sb.append(itemNames[dayIndex]);
                        if (dayIndex == checkedItems.length - 1) {
                            sb.append(")");
                        }
                    }
                }
                // A selection of only the last item gives (C) and is rejected with a toast,
                // leaving the dialog open. An empty selection gives an empty string, which passes,
                // so dayText is cleared and the dialog closes.
                if (sb.toString().equals("(" + itemNames[itemNames.length - 1] + ")")) {
                    Toast.makeText(trainInformationSettingActivity.getApplicationContext(), R.string.dialog_msg_choice_day, Toast.LENGTH_LONG).show();
                    return;
                }
                TextView textView = trainInformationSettingActivity.dayText;
                Locale locale = Locale.JAPAN;
                textView.setText("" + sb);
                alertDialog.dismiss();
                return;
        }
    }
}
