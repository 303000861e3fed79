/*
 * Handles taps on an event screen, with the action fixed by the clickAction byte. 1 closes the
 * screen, and 0 opens a survey page through a VIEW intent. Any other value clears the stored event
 * theme and relaunches through RestartActivity with a reload message.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.RestartActivity;
import jp.co.draralor.nrkj.lp.EventActivity;

public final class EventClickListener implements View.OnClickListener {
    public final byte clickAction;
    public final EventActivity activity;
    
    public EventClickListener(final EventActivity activity, final byte clickAction) {
        this.clickAction = clickAction;
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        final byte clickAction = this.clickAction;
        final EventActivity activity = this.activity;
        switch (clickAction) {
            case 1: {
                activity.finish();
                return;
            }
            case 0: {
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://forms.example/event-survey")));
                return;
            }
            default: {
                // Written before the restart screen starts, so the new value is already stored
                // when that screen runs.
                AppSettings.saveInt(-1, "EVENT_THEME_2020");
                final Intent intent = new Intent(activity, RestartActivity.class);
                intent.putExtra("RESTARTMESSAGE", activity.getApplicationContext().getText(R.string.title_reload_header));
                activity.startActivity(intent);
                // Finishing after the launch takes the event screen off the back stack.
                activity.finish();
                return;
            }
        }
    }
}
