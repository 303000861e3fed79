package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;

import jp.co.draralor.nrkj.live.LiveFilterActivity;
import jp.co.draralor.nrkj.live.LiveFilterRouteActivity;
import jp.co.draralor.nrkj.live.LiveSelectArea;

/**
 * Clicks of the live filter screen (LiveFilterActivity), by kind: 0 and 3 the station add row
 * (opens the route picker with the row's tag), 2 a station's checkbox (stores its flag in the
 * route), 4 the collection coin (CoinCollector), 5 the area button (opens the area picker), and on tablets the
 * tab buttons 6 save, 7 confirm, 8 exit dialog and 1 close, as the coloured keys do.
 */
public final class LiveFilterClickListener implements View.OnClickListener {
    public final LiveFilterActivity activity;
    public final byte kind;

    public LiveFilterClickListener(LiveFilterActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
            case 3: {
                Intent intent = new Intent(activity, LiveFilterRouteActivity.class);
                intent.putExtra("DraralorLiveFilterRouteTag", (String) view.getTag());
                intent.putExtra("LiveFilterRouteMode", 0);
                activity.routeLauncher.launch(intent);
                return;
            }
            case 1:
                activity.finish();
                return;
            case 2: {
                // The checkbox is tagged with its station name; its entry becomes "name:1" when
                // checked and "name:0" when not.
                String name = (String) view.getTag();
                ArrayList<String> routes = activity.routeFilter.routes;
                for (int i = 0; i < routes.size(); i++) {
                    if (LiveFilterActivity.splitField(0, routes.get(i)).equals(name)) {
                        routes.set(i, name + ":" + (((CheckBox) view).isChecked() ? "1" : "0"));
                    }
                }
                activity.route = TextUtils.join(",", routes);
                return;
            }
            case 4:
                CoinCollector.logEvent(activity, CoinCollector.currentState(), 4);
                view.setVisibility(View.GONE);
                return;
            case 5:
                activity.areaLauncher.launch(new Intent(activity, LiveSelectArea.class));
                return;
            case 6:
                activity.saveAndFinish();
                return;
            case 7:
                activity.showConfirmDialog();
                return;
            case 8:
                activity.showExitDialog();
                return;
            default:
                return;
        }
    }
}
