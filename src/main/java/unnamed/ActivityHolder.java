package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Locale;

import jp.co.draralor.nrkj.common.EditHistoryManage;

/**
 * Watches the search field of the station input screen (kind 5, activity an EditHistoryManage):
 * while text is typed, the suggestions for it are asked for in the current sort mode (the answer
 * comes back through EditHistoryDispatcher kind 1, which shows the suggestion list); an emptied
 * field cancels the request and shows the history again.
 * Kind 8 (activity the EditText it watches): the account screen's code field
 * (UserInfoActivity.showInputDialog, typed in capitals): typed letters are turned into capitals.
 */
public final class ActivityHolder implements TextWatcher {
    public final byte kind;
    public final Object activity;

    public ActivityHolder(byte kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (this.kind == 8) {
            EditText field = (EditText) this.activity;
            String typed = s.toString();
            String upper = typed.toUpperCase(Locale.ROOT);
            // Setting the text calls this watcher again; then it is already in capitals.
            if (!typed.equals(upper)) {
                int cursor = field.getSelectionEnd();
                field.setText(upper);
                field.setSelection(Math.min(Math.max(cursor, 0), upper.length()));
            }
            return;
        }
        EditHistoryManage manage = (EditHistoryManage) this.activity;
        if (manage.suggestTask != null) {
            manage.suggestTask.cancel();
        }
        String text = s.toString();
        if (text.isEmpty()) {
            manage.suggestTask = null;
            manage.setSuggestMode(false);
            return;
        }
        manage.suggestTask = new EditHistoryDispatcher((byte) 1, this);
        manage.suggestTask.start(manage.currentActivity, text, manage.sortMode, manage.titleResId, manage.locationTracker);
    }
}
