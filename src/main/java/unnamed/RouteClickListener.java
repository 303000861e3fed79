package unnamed;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.live.LiveFilterRouteActivity;

/**
 * Clicks of the live filter's route picker (LiveFilterRouteActivity), by kind: 0 a recent route
 * (chosen: it goes back with result code 100 and the picker's tag), 1 a recent route's icon
 * (drops it from the recent routes), 2 and, on tablets, the first tab button 4 search the typed
 * text, 3 the mic (voice input, answered in the picker's resultLauncher), and the fourth tab
 * button 5 goes back to the list as the blue key does.
 */
public final class RouteClickListener implements View.OnClickListener {
    public final LiveFilterRouteActivity activity;
    public final byte kind;

    public RouteClickListener(LiveFilterRouteActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                Intent intent = new Intent();
                intent.putExtra("DraralorLiveFilterRoute", ((TextView) view).getText().toString());
                intent.putExtra("DraralorLiveFilterRouteTag", activity.routeTag);
                activity.setResult(100, intent);
                activity.finish();
                return;
            }
            case 1:
                AppConfig.recentRoutes.remove((String) view.getTag());
                AppConfig.save();
                activity.showRecentRoutes();
                return;
            case 2:
            case 4:
                activity.search();
                return;
            case 3:
                try {
                    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    intent.putExtra(RecognizerIntent.EXTRA_PROMPT, activity.getString(R.string.livestop_filter_station_add_title));
                    activity.resultLauncher.launch(intent);
                } catch (Exception e) {
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                return;
            case 5:
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PROG_BLUE));
                return;
            default:
                return;
        }
    }
}
