/*
 * Click handler for the route search screen, which picks its action from the mode byte given at
 * construction. Mode 0 clears the changed-date flag, may start a sound, and starts the search. Any
 * other mode opens one of two date-time screens. The intent carries the screen's saved date, time,
 * time type and the formatted stations, and goes out through the activity's result launcher, so
 * results come back to that activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.routesearch.DateTimeActivity2;
import jp.co.draralor.nrkj.routesearch.DateTimeActivity3;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;

public final class RouteSearchClickListener implements View.OnClickListener {

    /**
     * 0 starts the search, and any other value opens the date-time picker.
     */
    public final byte mode;
    /**
     * The screen whose state this listener reads and updates.
     */
    public final RouteSearchActivity activity;

    public RouteSearchClickListener(RouteSearchActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        RouteSearchActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                activity.dateChanged = false;
                // The sound depends on three checks: the ringer must not be silent, sound must be
                // on in AppConfig, and the PF_EVENT_VOICE setting must be true (true when unset).
                AudioManager audioManager = (AudioManager) activity.self.getSystemService(Context.AUDIO_SERVICE);
                // Play the event sound only when the ringer is not silent and sound is enabled
                if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT && AppConfig.getInstance().soundEnabled && AppSettings.getBoolean2("PF_EVENT_VOICE", true)) {
                    // The holder is kept in a static field on RouteSearchActivity, and its player
                    // is started only if one exists and is not already playing.
                    MultiRoleHolder holder = new MultiRoleHolder(false);
                    RouteSearchActivity.restartPlayer = holder;
                    MediaPlayer player = (MediaPlayer) holder.target;
                    if (player != null && !player.isPlaying()) {
                        ((MediaPlayer) holder.target).start();
                    }
                }
                // -1 is passed as the search argument on this path.
                activity.startSearch(-1);
                break;
            default:
                String[] keys = DateTimeActivity3.PARAM_KEYS;
                Intent dateIntent;
                // DeviceUtils decides which of the two date-time screens is used.
                if (DeviceUtils.useAltDatePicker()) {
                    dateIntent = new Intent(activity.self, DateTimeActivity2.class);
                } else {
                    dateIntent = new Intent(activity.self, DateTimeActivity3.class);
                }
                // A time type of -1 is sent as 1, so the picker always gets a real type.
                if (activity.departureTimeType == -1) {
                    dateIntent.putExtra("INTENT_PARAM_SEARCH_DATE_TYPE", 1);
                } else {
                    dateIntent.putExtra("INTENT_PARAM_SEARCH_DATE_TYPE", activity.departureTimeType);
                }
                dateIntent.putExtra("INTENT_PARAM_SEARCH_HOUR", activity.searchHour);
                dateIntent.putExtra("INTENT_PARAM_SEARCH_MINIUTE", activity.searchMinute);
                dateIntent.putExtra("INTENT_PARAM_TIME_STRING", activity.searchButton.getText());
                dateIntent.putExtra("INTENT_PARAM_DATE_YEAR", activity.searchYear);
                dateIntent.putExtra("INTENT_PARAM_DATE_MONTH", activity.searchMonth);
                dateIntent.putExtra("INTENT_PARAM_DATE_DAY", activity.searchDay);
                // An empty departure is replaced by a string resource, so the picker still gets a
                // departure label.
                if (activity.departure != null && activity.departure.isEmpty()) {
                    activity.departure = activity.getString(R.string.input_840);
                }
                // Each station slot, and the via stations in order, is sent under the matching
                // PARAM_KEYS entry only when it holds text; keys 0 to 5 are departure, the four
                // via stations and arrival.
                if (activity.departure != null && !activity.departure.isEmpty()) {
                    dateIntent.putExtra(keys[0], MetadataHelper.formatStation(activity.departure, true));
                }
                if (activity.routePass1 != null && !activity.routePass1.isEmpty()) {
                    dateIntent.putExtra(keys[1], MetadataHelper.formatStation(activity.routePass1, true));
                }
                if (activity.routePass2 != null && !activity.routePass2.isEmpty()) {
                    dateIntent.putExtra(keys[2], MetadataHelper.formatStation(activity.routePass2, true));
                }
                if (activity.routePass3 != null && !activity.routePass3.isEmpty()) {
                    dateIntent.putExtra(keys[3], MetadataHelper.formatStation(activity.routePass3, true));
                }
                if (activity.routePass4 != null && !activity.routePass4.isEmpty()) {
                    dateIntent.putExtra(keys[4], MetadataHelper.formatStation(activity.routePass4, true));
                }
                if (activity.arrival != null && !activity.arrival.isEmpty()) {
                    dateIntent.putExtra(keys[5], MetadataHelper.formatStation(activity.arrival, true));
                }
                activity.dateTimeLauncher.launch(dateIntent);
                break;
        }
    }
}
