/*
 * Routes touches on the route search screen by type: types 0, 1, 3, 4, 6 and 8 open an input
 * screen on a press, types 2, 5, 7 and 9 shift keyword history on a release, and type 10 and any
 * other type forward presses and releases to the player frame under several conditions. Types 0 to
 * 9 call performClick on every event and return false, so they never consume the touch. Type 10
 * forwards but still returns false, while the default case returns true whenever it forwards.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import jp.co.evvetro.ppsdk.geo.R;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;

public final class RouteSearchTouchListener implements View.OnTouchListener {
    public final byte type;
    public final RouteSearchActivity activity;

    public RouteSearchTouchListener(RouteSearchActivity activity, byte type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch(this.type) {
            case 0: {
                MultiRoleHolder holder = RouteSearchActivity.restartPlayer;
                view.performClick();
                // Action 0 is ACTION_DOWN; the input screen opens with request code 1, the
                // departure title and the current departure value.
                if(event.getAction() == 0) {
                    this.activity.openInputActivity(1, R.string.routesearch_departure, this.activity.departure);
                }
                return false;
            }
            case 1: {
                MultiRoleHolder holder = RouteSearchActivity.restartPlayer;
                view.performClick();
                if(event.getAction() == 0) {
                    // Cases 1, 4, 6 and 8 share the routesearch_fav_setting title and differ only
                    // in request code (10, 3, 8, 9) and in which routePass field is passed.
                    this.activity.openInputActivity(10, R.string.routesearch_fav_setting, this.activity.routePass4);
                }
                return false;
            }
            case 2: {
                MultiRoleHolder holder = RouteSearchActivity.restartPlayer;
                view.performClick();
                // Action 1 is ACTION_UP, so history shifts happen on release rather than press;
                // cases 2, 5, 7 and 9 pass indexes 3, 0, 1 and 2.
                if(event.getAction() == 1) {
                    this.activity.shiftKeywordHistory(3);
                }
                return false;
            }
            case 3: {
                MultiRoleHolder holder = RouteSearchActivity.restartPlayer;
                view.performClick();
                if(event.getAction() == 0) {
                    // Request code 2 with the arrival title and the current arrival value.
                    this.activity.openInputActivity(2, R.string.routesearch_arrival, this.activity.arrival);
                }
                return false;
            }
            case 4: {
                MultiRoleHolder holder = RouteSearchActivity.restartPlayer;
                view.performClick();
                if(event.getAction() == 0) {
                    this.activity.openInputActivity(3, R.string.routesearch_fav_setting, this.activity.routePass1);
                }
                return false;
            }
            case 5: {
                MultiRoleHolder holder = RouteSearchActivity.restartPlayer;
                view.performClick();
                if(event.getAction() == 1) {
                    this.activity.shiftKeywordHistory(0);
                }
                return false;
            }
            case 6: {
                MultiRoleHolder holder = RouteSearchActivity.restartPlayer;
                view.performClick();
                if(event.getAction() == 0) {
                    this.activity.openInputActivity(8, R.string.routesearch_fav_setting, this.activity.routePass2);
                }
                return false;
            }
            case 7: {
                MultiRoleHolder holder = RouteSearchActivity.restartPlayer;
                view.performClick();
                if(event.getAction() == 1) {
                    this.activity.shiftKeywordHistory(1);
                }
                return false;
            }
            case 8: {
                MultiRoleHolder holder = RouteSearchActivity.restartPlayer;
                view.performClick();
                if(event.getAction() == 0) {
                    this.activity.openInputActivity(9, R.string.routesearch_fav_setting, this.activity.routePass3);
                }
                return false;
            }
            case 9: {
                MultiRoleHolder holder = RouteSearchActivity.restartPlayer;
                view.performClick();
                if(event.getAction() == 1) {
                    this.activity.shiftKeywordHistory(2);
                }
                return false;
            }
            case 10: {
                MultiRoleHolder holder = RouteSearchActivity.restartPlayer;
                // Unlike cases 0 to 9, performClick runs only on release here and in the default
                // case.
                if(event.getAction() == 1) {
                    view.performClick();
                }
                // Forwarding needs the player frame to exist and be visible (0 is View.VISIBLE),
                // normal mode, the enabled feature flag and a press or release; the null check
                // stops the second findViewById result from being used when the frame is missing.
                if(this.activity.findViewById(R.id.youtube_player_frame) != null && this.activity.findViewById(R.id.youtube_player_frame).getVisibility() == 0 && (this.activity.isNormalMode() && AppConfig.isFeatureEnabled() && (event.getAction() == 0 || event.getAction() == 1))) {
                    this.activity.updateTouchVisibility(event);
                }
                // The touch is not consumed here, even after forwarding.
                return false;
            }
            default: {
                MultiRoleHolder holder = RouteSearchActivity.restartPlayer;
                if(event.getAction() == 1) {
                    view.performClick();
                }
                // The touch is consumed only when it is forwarded to the visible player frame
                boolean z = this.activity.findViewById(R.id.youtube_player_frame) == null || this.activity.findViewById(R.id.youtube_player_frame).getVisibility() != 0 || !this.activity.isNormalMode() || !AppConfig.isFeatureEnabled() || event.getAction() != 0 && event.getAction() != 1;
                // z is the negation of the case 10 condition: true when any requirement fails, for
                // example a hidden frame or an action other than press or release.
                if(!z) {
                    this.activity.updateTouchVisibility(event);
                }
                return !z;
            }
        }
    }
}
