/*
 * Sets up the nearby-map screen for one point of a searched route, using only static state.
 * Callers store the point with setData and the line and spot labels with setTitle, then call
 * initViews. initViews fills the header from the current route search, picks an icon, wires a
 * favourite toggle, reserves map space for the header and centres the map on the point. Adding a
 * favourite goes through SaveFavoriteTask, which may refresh the point in the background before
 * saving on the main thread; removing happens directly in the click handler. The icon's tag, 1 or
 * 0, is the screen's only record of whether the point is a favourite.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.favoriteHistoryData.FavoriteInfo;
import jp.co.draralor.wnavimodule.libs.norikae.RouteBlock;
import jp.co.draralor.wnavimodule.libs.norikae.RouteSearch;
import jp.co.draralor.wnavimodule.modules.map.MapView;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;
import jp.co.draralor.wnavimodule.wnavi.comm.BaseLayout;
import jp.co.draralor.wnavimodule.wnavi.favoriteHistoryMgr.FavoritesMgr;

public class NearbyMapLayout {
    private static RouteBlock mRouteBlock;
    private static PointInfo mPointInfo;
    private static String mLineName;
    private static String mSpotName;

    /**
     * Checks the four extended type codes first and the user-location flag after them. Anything
     * else is looked up by a name built from the category code; for example, code 5 gives
     * "sgr_style01_sgr_005".
     */
    private static int getIconResourceIdFromPointInfo(PointInfo point) {
        int id;
        if (point.getTypeEx() == 2) {
            id = R.drawable.sgr_style01_sgr_station;
        } else if (point.getTypeEx() == 101) {
            id = R.drawable.sgr_style01_sgr_airport;
        } else if (point.getTypeEx() == 4) {
            id = R.drawable.sgr_style01_sgr_bus;
        } else if (point.getTypeEx() == 102) {
            id = R.drawable.sgr_style01_sgr_ferry;
        } else if (point.isUserLoc()) {
            id = R.drawable.sgr_style01_sgr_current;
        } else {
            String name = String.format("sgr_style01_sgr_%03d", point.getPoiCategoryCode());
            id = AppCmm.getDrawableResourceId(name);
        }
        return id;
    }

    public static void initViews() {
        ViewGroup container = (ViewGroup) AppCmm.findViewById(R.id.menu_nearby_map);

        TextView headerTitle = (TextView) container.findViewById(R.id.nearby_map_header_title);
        ImageView mainIcon = (ImageView) container.findViewById(R.id.nearby_map_main_icon);
        TextView mainText = (TextView) container.findViewById(R.id.nearby_map_main_text);
        final ImageView mainFavoriteIcon = (ImageView) container.findViewById(R.id.nearby_map_main_favorite);

        BaseLayout.createBackButton(R.id.nearby_map_back);

        // The header is filled before the null check, so it shows the route's from and to names
        // even when no point was stored.
        RouteSearch routeSearch = Search.getRouteSearch();
        String start = routeSearch.getFromPoint().getName();
        String destination = routeSearch.getToPoint().getName();
        headerTitle.setText(AppCmm.getString(R.string.route_summary, start, destination));

        // Without a point, only the header and back button are set up, and the map, favourite icon
        // and search button are left untouched.
        if (mPointInfo == null) return;

        mainIcon.setImageResource(getIconResourceIdFromPointInfo(mPointInfo));
        mainText.setText(mSpotName);

        TextView text = container.findViewById(R.id.nearby_map_sub_text);
        // A null line name hides the sub text row instead of showing it empty.
        if (mLineName != null) {
            text.setVisibility(View.VISIBLE);
            text.setText(mLineName);
        } else {
            text.setVisibility(View.GONE);
        }

        // Points of type 7 get no favourite toggle; INVISIBLE rather than GONE keeps the icon's
        // space in the row.
        if (mPointInfo.getType() != 7) {
            FavoriteInfo favoriteInfo = FavoritesMgr.findFavoriteInfo(mPointInfo.getPoiCode());
            boolean isFavorite = (favoriteInfo != null);
            // The click handler casts this tag to int, so it is always set to 1 or 0 before the
            // listener can fire.
            mainFavoriteIcon.setTag(isFavorite?1:0);
            mainFavoriteIcon.setImageResource(isFavorite ? R.drawable.cmn_btn_favorite_enable : R.drawable.cmn_btn_favorite_disable);
            mainFavoriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageView imageView = (ImageView)v;

                    boolean favored = (int)imageView.getTag() == 1;
                    if (favored) {
                        // Removal runs synchronously and turns the icon off at once. Adding waits
                        // for SaveFavoriteTask, so the icon only turns on after a save.
                        FavoritesMgr.removeFavoriteInfo(mPointInfo.getPoiCode());
                        imageView.setImageResource(R.drawable.cmn_btn_favorite_disable);
                        imageView.setTag(0);
                    } else {
                        SaveFavoriteTask saveFavoriteTask = new SaveFavoriteTask();
                        saveFavoriteTask.setFavoriteIconView(imageView);
                        saveFavoriteTask.execute(mPointInfo);
                    }
                }
            });
            mainFavoriteIcon.setVisibility(View.VISIBLE);
        } else {
            mainFavoriteIcon.setVisibility(View.INVISIBLE);
        }

        ImageButton poiSearchImageButton = (ImageButton) AppCmm.findViewById(R.id.nearby_map_poi_search);
        poiSearchImageButton.setVisibility(View.VISIBLE);

        LinearLayout header = container.findViewById(R.id.nearby_map_main);
        // UNSPECIFIED specs let the header be measured before layout. The viewport then starts 73
        // dp plus that height from the top, and the map items are aligned at 48 dp plus that
        // height.
        header.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int headerHeight = header.getMeasuredHeight();
        MapView.setViewport(AppCmm.getPixelsFromDp(73) + headerHeight, 0);
        BaseLayout.alignMapItems(true, AppCmm.getPixelsFromDp(48) + headerHeight, 0);

        // set pointInfo to map
        int[] pointInfo = {
                mPointInfo.getLatLon().mslat(),
                mPointInfo.getLatLon().mslon(),
                1,
                1
        };
        // Removes earlier markers, highlights, endpoints and route before placing this single
        // point, then zooms and centres on it.
        MapView mapView = AppCmm.getMapView();
        mapView.clearPointInfo();
        mapView.setPointInfo(pointInfo);
        mapView.clearHighlightStrings();
        mapView.clearFrom();
        mapView.clearTo();
        mapView.clearRoute();
        mapView.setZoom(17);
        MapView.setHomePositionToCenter();
        mapView.moveToPoi(mPointInfo.getLatLon());
    }

    /**
     * Stores the state that the next initViews reads, so this must be called before it.
     */
    public static void setData(RouteBlock routeBlock, PointInfo pointInfo) {
        mRouteBlock = routeBlock;
        mPointInfo = pointInfo;
    }
    public static void setTitle(String lineName, String spotName) {
        mLineName = lineName;
        mSpotName = spotName;
    }

    /**
     * A static class, so it holds no reference to an outer instance; it keeps the icon view itself
     * so it can flip it after saving.
     */
    private static class SaveFavoriteTask extends AsyncTask<PointInfo, Void, PointInfo> {
        private ImageView favoriteIconView;

        public void setFavoriteIconView(ImageView favoriteIconView) {
            this.favoriteIconView = favoriteIconView;
        }

        @Override
        protected PointInfo doInBackground(PointInfo... params) {
            PointInfo pointInfo = params[0];

            int type = pointInfo.getType();

            // Only types 2 and 4 are refreshed through AppCmm.updatePointInfo; other points are
            // saved as passed in. For type 4 the name is first reset to the POI code without its
            // first two characters, so "AB123" becomes "123", and the caller's object is changed
            // in place.
            if (type == 2 ||
                    type == 4) {

                if (type == 4) {
                    pointInfo.setTypeAndName(4, pointInfo.getPoiCode().substring(2));
                }

                pointInfo = AppCmm.updatePointInfo(pointInfo);
            }

            return pointInfo;
        }

        @Override
        protected void onPostExecute(PointInfo pointInfo) {
            // Nothing is saved for a null point or when FavoritesMgr reports full. The tag then
            // stays 0, so a later tap tries again.
            if (pointInfo != null && !FavoritesMgr.isFull()) {
                FavoriteInfo favoriteInfo =
                new FavoriteInfo(pointInfo.getType(),
                        pointInfo.getLatLon(),
                        pointInfo.getNameOrg(),
                        pointInfo.getAddress(),
                        pointInfo.getPoiCode());
                // Set after construction, because the constructor takes no category code.
                favoriteInfo.poiCategoryCode = pointInfo.getPoiCategoryCode();
                FavoritesMgr.addFavoriteInfo(favoriteInfo);
                favoriteIconView.setImageResource(R.drawable.cmn_btn_favorite_enable);
                favoriteIconView.setTag(1);
            }
        }
    }
}
