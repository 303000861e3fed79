/*
 * Dialog button handler that switches an event-driven feature on or off, saves that choice and
 * confirms it with a follow-up alert. The mode byte picks the path. Mode 0 removes the event's
 * stored preference and clears the matching static flag. Any other value logs an analytics event,
 * stores true under the event key and sets the flag. Both paths read event_key from the event JSON
 * and take the alert text from settext in the settings JSON.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;

import org.json.JSONObject;

public final class EventDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 turns the event off; every other value turns it on.
     */
    public final byte mode;
    public final RouteSearchActivity activity;
    public final JSONObject eventJson;
    public final JSONObject settingsJson;

    public EventDialogClickListener(RouteSearchActivity routeSearchActivity, JSONObject eventJson, JSONObject settingsJson, byte b) {
        this.mode = b;
        this.activity = routeSearchActivity;
        this.eventJson = eventJson;
        this.settingsJson = settingsJson;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        RouteSearchActivity routeSearchActivity = this.activity;
        JSONObject event = this.eventJson;
        JSONObject settings = this.settingsJson;
        AlertDialog.Builder builder;
        switch (this.mode) {
            case 0:
                MultiRoleHolder multiRoleHolder = RouteSearchActivity.restartPlayer;
                AppSettings.removePref(event.optString("event_key"));
                // ATAMI_TRY maps to plusModeEnabled. Any other key maps to oneTicketEnabled,
                // including the empty string optString returns for a missing field.
                if (event.optString("event_key").equals("ATAMI_TRY")) {
                    EventUtil.plusModeEnabled = false;
                } else {
                    EventUtil.oneTicketEnabled = false;
                }
                builder = new AlertDialog.Builder(routeSearchActivity.self);
                builder.setMessage(settings.optString("settext"));
                builder.setPositiveButton(R.string.text_130a02, new AppDialogClickListener((byte) 18));
                builder.create();
                // Showing a dialog on a finishing activity can fail with a window error, so the
                // alert is skipped in that case.
                if (!routeSearchActivity.isFinishing()) {
                    builder.show();
                    return;
                }
                return;
            default:
                multiRoleHolder = RouteSearchActivity.restartPlayer;
                MetadataHelper.logEventWithLabel(event.optString("firebase_event"), event.optString("firebase_param"));
                // The AinoriTaxi event also sets a separate boolean preference keyed by a string
                // resource.
                if (event.optString("firebase_event").equals("AinoriTaxi")) {
                    AppSettings.saveBooleanByRes(R.string.text_130d24, true);
                }
                AppSettings.saveBoolean(event.optString("event_key"), true);
                if (event.optString("event_key").equals("ATAMI_TRY")) {
                    EventUtil.plusModeEnabled = true;
                } else {
                    EventUtil.oneTicketEnabled = true;
                }
                builder = new AlertDialog.Builder(routeSearchActivity.self);
                builder.setMessage(settings.optString("settext"));
                builder.setPositiveButton(R.string.text_130a02, new AppDialogClickListener((byte) 18));
                builder.create();
                if (!routeSearchActivity.isFinishing()) {
                    builder.show();
                    return;
                }
                return;
        }
    }
}
