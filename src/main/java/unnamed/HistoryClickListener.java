/*
 * Handles every tap on the history editing screen, with the action byte given at construction
 * choosing the behaviour. The actions switch the sort mode, clear the input and search, or search
 * with the saved home station. They also select or clear every entry, confirm deleting the
 * selected ones, or start speech input through the parent activity. Every branch reads or changes
 * state on the shared EditHistoryManage and its static selectionMap.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.EditHistoryManage;

public final class HistoryClickListener implements View.OnClickListener {

    public final EditHistoryManage manager;
    /**
     * Values 0 to 9 pick a branch in onClick; any other value goes to onDefaultClick.
     */
    public final byte action;

    public HistoryClickListener(EditHistoryManage editHistoryManage, byte action) {
        this.action = action;
        this.manager = editHistoryManage;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Tapping the sort already in use does nothing, so setMode runs only on a real
                // change.
                if (this.manager.sortMode != 0) {
                    this.manager.setMode(0);
                    return;
                }
                return;
            case 1:
                if (this.manager.sortMode != 1) {

                    this.manager.setMode(1);
                    return;
                }
                return;
            case 2:
                // After clearing, the search runs with the field's text, which is then empty.
                this.manager.inputText.setText("");
                this.manager.submitSearch(this.manager.inputText.getText().toString());
                return;
            case 3:
                // With no saved home station, a dialog asks what to do instead of searching.
                if (TextUtils.isEmpty(AppSettings.getStringOrDefault("PF_MYHOME", ""))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.manager.currentActivity);
                    builder.setMessage(R.string.text_130907);
                    builder.setPositiveButton(R.string.text_13126b, new PositiveClickListener((byte) 2, this));
                    builder.setNegativeButton(R.string.text_13094d, new ButtonClickListener2((byte) 4));
                    // The dialog is skipped when the activity is finishing.
                    if (!this.manager.isFinishing()) {
                        builder.show();
                        return;
                    }
                    return;
                }
                MetadataHelper.logEventWithLabel("MYHOME", "SET");
                // The field shows the formatted station text, while the search uses the raw saved
                // value.
                this.manager.inputText.setText(MetadataHelper.formatStation(AppSettings.getStringOrDefault("PF_MYHOME", ""), true));
                this.manager.submitSearch(AppSettings.getStringOrDefault("PF_MYHOME", ""));
                return;
            case 4:
                this.manager.submitSearch(this.manager.inputText.getText().toString());
                return;
            case 5:
                // Iterating over a copy of the keys lets the loop remove and re-put entries
                // without walking the map's own key set as it changes. Afterwards every key maps
                // to TRUE and invalidateViews redraws the rows.
                Iterator<String> it = new ArrayList<>(EditHistoryManage.selectionMap.keySet()).iterator();
                while (it.hasNext()) {
                    String next = it.next();
                    EditHistoryManage.selectionMap.remove(next);
                    EditHistoryManage.selectionMap.put(next, Boolean.TRUE);
                }
                this.manager.historyList.invalidateViews();
                return;
            case 6:
                // Same as case 5, but every entry ends up FALSE.
                Iterator<String> it2 = new ArrayList<>(EditHistoryManage.selectionMap.keySet()).iterator();
                while (it2.hasNext()) {
                    String next2 = it2.next();
                    EditHistoryManage.selectionMap.remove(next2);
                    EditHistoryManage.selectionMap.put(next2, Boolean.FALSE);
                }
                this.manager.historyList.invalidateViews();
                return;
            case 7:
                // Counts the TRUE entries. For example, 3 selected of 5 puts 3 into the
                // confirmation message; with 0 selected no dialog appears.
                Iterator<String> it3 = EditHistoryManage.selectionMap.keySet().iterator();
                int count = 0;
                while (it3.hasNext()) {
                    if (EditHistoryManage.selectionMap.get(it3.next()).booleanValue()) {
                        count++;
                    }
                }
                if (count > 0) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(this.manager.currentActivity);
                    builder1.setMessage(this.manager.getString(R.string.text_130394, Integer.valueOf(count)));
                    builder1.setPositiveButton(R.string.text_13126b, new PositiveClickListener((byte) 3, this));
                    builder1.setNegativeButton(R.string.text_13094d, new ButtonClickListener2((byte) 5));
                    if (!this.manager.isFinishing()) {
                        builder1.show();
                        return;
                    }
                    return;
                }
                return;
            case 8:
                try {
                    // Speech recognition is started from the parent activity, so the result
                    // arrives there as request code 11 or 12 depending on titleResId. A null
                    // parent or a missing recognizer ends in the toast.
                    Activity parent = this.manager.getParent();
                    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    // The prompt uses text_131245 only for the text_1305b9 screen and text_131241
                    // otherwise.
                    intent.putExtra(RecognizerIntent.EXTRA_PROMPT, this.manager.getString(this.manager.titleResId == R.string.text_1305b9 ? R.string.text_131245 : R.string.text_131241));
                    int titleResId = this.manager.titleResId;
                    parent.startActivityForResult(intent, (titleResId == R.string.text_1305bb || titleResId == R.string.text_1305b9) ? 11 : 12);
                    return;
                } catch (Exception ignored) {
                    Toast.makeText(this.manager.getApplicationContext(), R.string.text_131237, Toast.LENGTH_LONG).show();
                    return;
                }
            case 9:
                try {
                    // Same as case 8, but the prompt is always text_131241 and request code 11 is
                    // used only for the text_1305da screen.
                    Activity parent2 = this.manager.getParent();
                    Intent intent2 = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intent2.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    intent2.putExtra(RecognizerIntent.EXTRA_PROMPT, this.manager.getString(R.string.text_131241));
                    parent2.startActivityForResult(intent2, (this.manager.titleResId == R.string.text_1305da ? 11 : 12));
                    return;
                } catch (Exception ignored) {
                    Toast.makeText(this.manager.getApplicationContext(), R.string.text_131237, Toast.LENGTH_LONG).show();
                    return;
                }
            default:
                this.manager.onDefaultClick();
                return;
        }
    }
}
