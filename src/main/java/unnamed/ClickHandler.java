/*
 * Handles clicks on the map screen in one of three ways, chosen by the mode byte. Mode 0 toggles
 * the station list, mode 1 starts loading, and any other mode switches the map area to the id
 * stored in the clicked view's tag. Area switching saves the current state, persists the new id,
 * resets the route selections and reloads the map. The activity's view fields are looked up lazily
 * and cached on the activity.
 */
package unnamed;

import jp.co.draralor.nrkj.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.com.jallevel.demo.svgmap.map.MapActivity;

public final class ClickHandler implements View.OnClickListener {
    public final byte mode;
    public final MapActivity activity;

    public ClickHandler(MapActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                int screenWidth = MapActivity.screenWidth;
                // The views are found once and stored on the activity, so later clicks reuse them
                // instead of searching the layout again.
                if (this.activity.listLayout == null) {
                    this.activity.listLayout = (LinearLayout) this.activity.findViewById(R.id.LayoutStationList);
                }

                ScrollView listScroll;
                if (this.activity.listScroll == null) {
                    listScroll = (ScrollView) this.activity.findViewById(R.id.ScrollViewStationList);
                    this.activity.listScroll = listScroll;
                } else {
                    listScroll = this.activity.listScroll;
                }

                // A hidden list is shown only when the scroll view has a first child layout that
                // itself holds entries. An empty station list therefore stays hidden.
                if (listScroll.getVisibility() == View.VISIBLE) {
                    this.activity.hideListViews();
                } else if (this.activity.listScroll.getChildCount() != 0
                        && ((LinearLayout) this.activity.listScroll.getChildAt(0)).getChildCount() != 0) {
                    this.activity.listLayout.setVisibility(View.VISIBLE);
                    this.activity.listScroll.setVisibility(View.VISIBLE);
                }

                return;
            }
            case 1: {
                int screenWidth = MapActivity.screenWidth;
                this.activity.beginLoading();
                return;
            }
            default: {
                int screenWidth = MapActivity.screenWidth;
                // The clicked view's tag must be an Integer; any other tag makes this unboxing
                // cast fail.
                int areaId = (Integer) view.getTag();
                if (this.activity.areaId != areaId) {
                    this.activity.saveMapState();
                    // Example: tag 3 with mapState 10 stores and persists an area id of 13.
                    this.activity.areaId = areaId + this.activity.mapState;
                    // Persists the id under MAP_ID in the private "map" preferences so it survives
                    // restarts; apply writes it asynchronously.
                    this.activity.getApplicationContext().getSharedPreferences("map", 0).edit().putInt("MAP_ID", this.activity.areaId).apply();
                    if (this.activity.headerText != null) {
                        String location = TransitUtils.getTabTitle(this.activity.self, this.activity.areaId) + (LanguageUtils.isJapanese() ? this.activity.getString(R.string.STATION) : "");
                        this.activity.headerText.setText(location);
                    }

                    // Route selections from the previous area are cleared before loadMap(true), so
                    // they do not carry over to the new map.
                    this.activity.centerStationName = null;
                    this.activity.fromStationName = null;
                    this.activity.toStationName = null;
                    this.activity.routeSearchResult = null;
                    this.activity.loadMap(true);
                }

                // The lists are hidden whether or not the area changed.
                this.activity.hideListViews();
                return;
            }
        }
    }
}
