package unnamed;

import android.view.View;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.busloc.BuslocSearchActivity;

/**
 * Switches the bus-location screen between its route list and its map. Kind 0 (the map's close
 * button) goes back to the list, as the back key does; kind 1 (the map button of the list/map
 * switch) shows the map and draws the routes on it once the map is ready.
 */
public final class NavClickListener implements View.OnClickListener {
    public final BuslocSearchActivity activity;
    public final byte kind;

    public NavClickListener(BuslocSearchActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                BuslocSearchActivity.mapPanelShown = false;
                BuslocSearchActivity.busRouteShown = false;
                activity.radioGroup.check(R.id.busloc_radio_button1);
                BuslocSearchActivity.routeListLayout.setVisibility(View.VISIBLE);
                BuslocSearchActivity.mapLayout.setVisibility(View.GONE);
                return;
            default:
                BuslocSearchActivity.mapPanelShown = true;
                activity.radioGroup.check(R.id.busloc_radio_button2);
                BuslocSearchActivity.routeListLayout.setVisibility(View.GONE);
                BuslocSearchActivity.mapLayout.setVisibility(View.VISIBLE);
                if (BuslocSearchActivity.mapReady) {
                    activity.drawRouteOnMap();
                }
                return;
        }
    }
}
