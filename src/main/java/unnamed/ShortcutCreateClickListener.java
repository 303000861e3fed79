package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioGroup;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

/**
 * "Set" of the route result screen's create-shortcut dialog (kind 1): pins a launcher shortcut
 * that opens the route search with this result's points (f, t, k1..k4) and time choice
 * (SHORTCUT_TIME, as RouteSearchActivity.applyIncomingParams reads it for a
 * "draralor.NorikaeShortCut" start: the picker's minutes from now, -1 departing now, 0 none),
 * under the title typed in the dialog. Guessed (no file holds this class): the extras are the
 * ones that reader takes.
 */
public final class ShortcutCreateClickListener implements DialogInterface.OnClickListener {
    public final RouteSearchResultActivity activity;
    public final EditText titleEdit;
    public final RadioGroup timeGroup;
    public final NumberPicker minutePicker;
    public final byte kind;

    public ShortcutCreateClickListener(RouteSearchResultActivity activity, EditText titleEdit, RadioGroup timeGroup,
            NumberPicker minutePicker, byte kind) {
        this.activity = activity;
        this.titleEdit = titleEdit;
        this.timeGroup = timeGroup;
        this.minutePicker = minutePicker;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RouteSearchResponse result = activity.searchResult;
        if (result == null) {
            return;
        }
        int checked = timeGroup.getCheckedRadioButtonId();
        int shortcutTime;
        if (checked == R.id.shortMinute) {
            shortcutTime = minutePicker.getValue();
        } else if (checked == R.id.shortDepart) {
            shortcutTime = -1;
        } else {
            shortcutTime = 0;
        }
        String title = titleEdit.getText().toString();
        AppState.addShortcutWithIntExtras(activity.getApplicationContext(), RouteSearchActivity.class.getName(),
                title, title, 0, R.drawable.icon_my_hi, "draralor.NorikaeShortCut", true,
                new String[]{"f", "t", "k1", "k2", "k3", "k4"},
                new String[]{result.fromCode, result.toCode, result.via1Code, result.via2Code, result.via3Code, result.via4Code},
                new String[]{"SHORTCUT_TIME"}, new int[]{shortcutTime}, "RouteResult");
    }
}
