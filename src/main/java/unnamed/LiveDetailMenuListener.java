/*
 * Handles taps on the menu of the live detail screen, with the action fixed by a byte given at
 * construction. Action 0 asks to add the current route to the live filter, or refuses once the
 * filter already holds 10 entries. Action 1 logs an event and opens the compose screen, and action
 * 2 closes the activity.
 */
package unnamed;

import jp.co.draralor.nrkj.R;
import android.app.AlertDialog;
import android.view.View;

import jp.co.draralor.nrkj.live.LiveDetailActivity;

public final class LiveDetailMenuListener implements View.OnClickListener {
    public final byte action;
    public final LiveDetailActivity activity;

    public LiveDetailMenuListener(LiveDetailActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The action is fixed when the listener is built. Any value outside 0 to 2 falls through
        // to the exit dialog (BaseTabActivity.showExitDialog, as the yellow key opens it).
        switch (action) {
            case 0: {
                LiveDetailActivity activity = this.activity;

                int i = LiveDetailActivity.DEFAULT_INDEX;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setIcon(AppSettings.getPfIconResId());
                builder.setTitle(R.string.filter_stop);
                // Entries are counted by splitting the stored list on commas. For example, "a,b,c"
                // counts as 3. Because Java's split returns a single empty element for an empty
                // string, a filter with nothing stored still counts as 1.
                int length = AppSettings.getStringOrDefault("DraralorLiveFilterRoute", "").split(",").length;
                String string = activity.summaryText;
                // Below the limit, the OK button hands action code 10 and the activity to
                // DialogClickHandler3. At 10 or more entries only an error naming the limit and a
                // close button are offered.
                if (length < 10) {
                    builder.setMessage(activity.getString(R.string.live_filter_add, string));
                    builder.setPositiveButton(R.string.ok, new DialogClickHandler3((byte) 10, activity));
                    builder.setNegativeButton(R.string.cancel, null);
                } else {
                    builder.setMessage(activity.getString(R.string.live_filter_error, 10, string));
                    builder.setPositiveButton(R.string.close, null);
                }
                builder.create();
                // Showing a dialog on an activity that is finishing can fail with a window token
                // error. The dialog is therefore shown only while the activity is still active.
                if (!activity.isFinishing()) {
                    builder.show();
                    return;
                }
                return;
            }
            case 1: {
                LiveDetailActivity activity = this.activity;
                int i = LiveDetailActivity.DEFAULT_INDEX;
                // The usage event is logged before the compose screen is opened.
                MetadataHelper.logEventWithLabel("UnifiedInfomation", "LiveDetailCompose");
                activity.openLiveCompose();
                return;
            }
            case 2: {
                LiveDetailActivity activity = this.activity;
                int i = LiveDetailActivity.DEFAULT_INDEX;
                activity.finish();
                return;
            }
            default: {
                LiveDetailActivity activity = this.activity;
                int i = LiveDetailActivity.DEFAULT_INDEX;
                activity.showExitDialog();
            }
        }
    }
}
