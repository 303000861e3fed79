/*
 * Shows a Google map with one marker per station passed in the launching intent, plus a banner
 * whose visibility the intent and two status checks decide. onCreate reads station names and
 * integer latitude and longitude arrays from the extras into fields, then requests the map
 * asynchronously. onMapReady later reads those fields, converts them to degrees and places titled
 * markers. It then centres the camera on the stations' mean position, with a zoom chosen from how
 * far apart they are.
 */
package jp.co.draralor.nrkj.routesearch.plussearch;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseAppCompatActivity;

import jp.co.draralor.nrkj.shared.AccessChecker;
import unnamed.AppHelper;
import unnamed.TransitUtils;

/**
 * 駅/バス停位置 地図表示
 * 複数の駅を対象にマーカーを表示する
 */
public class StationMap2Activity extends BaseAppCompatActivity implements OnMapReadyCallback {
    /**
     * Static, so a value set by one launch carries over to later instances unless their extras
     * contain MapBanner.
     */
    public static boolean showMapBanner = false;
    public ArrayList stationNames = null;
    /**
     * Coordinates in millionths of a degree: 35681236 becomes 35.681236 in onMapReady. No markers
     * are drawn unless both arrays are present and the same length.
     */
    public int[] latitudes = null;
    public int[] longitudes = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("stations")) {
                stationNames = extras.getStringArrayList("stations");
                latitudes = extras.getIntArray("latitudes");
                longitudes = extras.getIntArray("longitudes");
                int namesNum = stationNames.size();
                int namesLatitudes = latitudes.length;
                int namesLongitudes = longitudes.length;
            }
            if (extras.containsKey("MapBanner")) showMapBanner = extras.getBoolean("MapBanner");
        }
        TextView description = findViewById(R.id.description);
        description.setText(R.string.plusmode_description_route_navi);
        TextView summary = findViewById(R.id.summary);
        summary.setText(R.string.plusmode_description_route_navi_summary);

        LinearLayout banner = findViewById(R.id.plusmode_banner);
        banner.setOnClickListener(new PlusBannerClickListener(this));
        // Visible only when the intent asked for the banner, the TransitUtils status check returns
        // false and walk navigation is enabled; every other case hides it.
        if (showMapBanner && !TransitUtils.checkValidStatus() && AccessChecker.isWalkNaviEnabled()) {
            banner.setVisibility(View.VISIBLE);
        } else {
            banner.setVisibility(View.GONE);
        }
        try {
            MapFragment frag = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
            // On recreation the retained fragment keeps its map, so the callback is registered
            // only on first creation.
            if (savedInstanceState == null) {
                frag.getMapAsync(this);
                frag.setRetainInstance(true);
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        }
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        map.getUiSettings().setMapToolbarEnabled(false);
        Marker marker;
        if ((latitudes != null) && (longitudes != null) && (latitudes.length == longitudes.length)) {
            int mCount = latitudes.length;
            double[] lat = new double[mCount];
            double[] lon = new double[mCount];
            LatLng[] ll = new LatLng[mCount];

            double minLat = 0;  // 最低Y座標
            double minLon = 0;  // 最低X座標
            double maxLat = 0;  // 最大Y座標
            double maxLon = 0;  // 最大X座標

            // 中心緯度・中心経度
            double cenLat = 0;
            double cenLon = 0;
            for (int i = 0; i < mCount; i++) {
                lat[i] = (double) latitudes[i] / 1E6;
                lon[i] = (double) longitudes[i] / 1E6;
                cenLat += lat[i];
                cenLon += lon[i];
                ll[i] = new LatLng(lat[i], lon[i]);
            }
            // The camera centre is the plain average of all coordinates, not the midpoint of their
            // bounding box.
            cenLat = cenLat / mCount;
            cenLon = cenLon / mCount;
            LatLng centerLatLng = new LatLng(cenLat, cenLon);

            // マーカー
            MarkerOptions[] marks = new MarkerOptions[mCount];
            for (int i = 0; i < mCount; i++) {
                // マーカーの設定
                marks[i] = new MarkerOptions();
                marks[i].icon(BitmapDescriptorFactory.fromResource(R.drawable.mapmarker));
                marks[i].position(ll[i]);
                // A missing or too-short name list throws here; the exception is logged and the
                // marker is still added, without a title.
                try {
                    marks[i].title((String)stationNames.get(i));
                } catch (Exception e) {
                    AppHelper.logException(e);
                }
                marker = map.addMarker(marks[i]);
                if (marker != null) {
                    marker.showInfoWindow();
                }
            }
            // 最適なズームを設定
            int zoom;
            if (mCount != 1) {
                for (int i=0; i < mCount; i++) {
                    // Zero stands for a bound not yet set, so the first coordinate seeds each
                    // bound.
                    if ((maxLat == 0) || (maxLat < lat[i])) maxLat = lat[i];
                    if ((maxLon == 0) || (maxLon < lon[i])) maxLon = lon[i];
                    if ((minLat == 0) || (minLat > lat[i])) minLat = lat[i];
                    if ((minLon == 0) || (minLon > lon[i])) minLon = lon[i];
                }
                // 表示範囲の幅（秒単位）
                double xyw = Math.max( (maxLon - minLon) * 60 * 60, (maxLat - minLat) * 60 * 60);

                int[] zoomdst = new int[]{10, 20, 40, 100, 200, 400, 800, 1000};
                zoom = 13;
                // The first threshold above xyw*30 picks zoom 21-i. A span of 0.001 degrees is 3.6
                // seconds; times 30 that is 108, first below 200 at index 4, so zoom 17. A span of
                // 0.01 degrees gives 1080, beyond every threshold, so zoom stays 13.
                for (int i = 0; i < zoomdst.length; i++) {
                    if (xyw * 30 < zoomdst[i]) {
                        zoom = 21 - i;
                        break;
                    }
                }
            } else {
                // A single station has no spread, so it gets a fixed close zoom.
                zoom = 17;
            }
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(centerLatLng, zoom));
        }
    }

    @Override
    public final void init() {
        // Supplies the layout through the inherited layoutResId field.
        layoutResId = R.layout.activity_sation_map2;
    }
}
