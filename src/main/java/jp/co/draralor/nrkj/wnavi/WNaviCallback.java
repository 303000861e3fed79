package jp.co.draralor.nrkj.wnavi;

import android.content.Intent;

import jp.co.draralor.nrkj.common.NrkjEditText;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.wnavi.WNaviLib;

/**
 * The walking map's answers to WNaviLib. A point chosen in the library's suggestions fills the
 * input it was asked for (start, goal, or the single input when the point is neither); the
 * navigation button of a walking route (shown while the screen's own guidance is off) opens the
 * same screen in map-only mode, where the library guides along the route between the two points.
 * Nothing is done when the map has been created.
 */
final class WNaviCallback implements WNaviLib.Callback {
    private final WNaviMapActivity activity;

    WNaviCallback(WNaviMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCreateComplete() {
    }

    @Override
    public final void onPointSelected(PointInfo pi) {
        if (pi == null) {
            return;
        }
        String name = pi.getName();
        switch (pi.getFrtoFlag()) {
            case PointInfo.FRTO_FROM:
                activity.startText = name;
                ((NrkjEditText) activity.findViewById(R.id.wnavi_input_s_edit)).setText(name);
                break;
            case PointInfo.FRTO_TO:
                activity.goalText = name;
                ((NrkjEditText) activity.findViewById(R.id.wnavi_input_g_edit)).setText(name);
                break;
            default:
                ((NrkjEditText) activity.findViewById(R.id.wnavi_input_edit)).setText(name);
                break;
        }
    }

    @Override
    public final void onNaviButtonClicked(PointInfo fromPoint, PointInfo toPoint) {
        LatLon from = fromPoint.getLatLon();
        LatLon to = toPoint.getLatLon();
        Intent intent = new Intent(activity, WNaviMapActivity.class);
        intent.putExtra("MAPONLY", true);
        intent.putExtra("STARTNAME", fromPoint.getName());
        intent.putExtra("STARTLAT", from.mslat());
        intent.putExtra("STARTLON", from.mslon());
        intent.putExtra("ENDNAME", toPoint.getName());
        intent.putExtra("ENDLAT", to.mslat());
        intent.putExtra("ENDLON", to.mslon());
        activity.startActivity(intent);
    }
}
