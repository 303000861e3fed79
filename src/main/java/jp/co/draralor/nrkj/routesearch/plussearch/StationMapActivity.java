/*
 * Shows stations as markers on a MapView and centers the map on their mean position. onCreate
 * takes the station names and the GeoPoint microdegree latitude and longitude arrays from the
 * launching Intent; without them, loadResume2 reloads the last set from preferences. updateCenter
 * then builds the points and the center, saveResume2 writes the set back so a later launch without
 * extras can restore it, and addStationMarkers places the markers. The menu handler starts other
 * screens, some of them gated by TransitUtils or AccessChecker, and finishes this activity
 * whenever it handles an item.
 */
package jp.co.draralor.nrkj.routesearch.plussearch;

import unnamed.TransitUtils;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;

import java.util.ArrayList;

import jp.co.draralor.nrkj.PreferenceUtil;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.cinema.CinemaWebViewActivity;
import jp.co.draralor.nrkj.commutationsearch.CommutationSearchActivity;
import jp.co.draralor.nrkj.config.AboutActivity;
import jp.co.draralor.nrkj.config.FaqSettingActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.coupon.CouponWebViewActivity;
import jp.co.draralor.nrkj.history.RouteHistoryActivity;
import jp.co.draralor.nrkj.history.TimetableHistoryActivity;
import jp.co.draralor.nrkj.live.LiveListActivity;
import jp.co.draralor.nrkj.other.OtherMenuActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.shared.AccessChecker;
import jp.co.draralor.nrkj.shared.DebugLog;
import jp.co.draralor.nrkj.timetable.TrainDiagramActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationListActivity;
import jp.co.draralor.nrkj.v3billing.IABillingV3Activity;

/**
 * 駅マップ画面
 */
public class StationMapActivity extends MapActivity {
	/** このActivityのContext */
	Context context;
	/** 駅名リスト */
	ArrayList stationNames;
	/** 地図上の位置を格納する GeoPoint 配列 */
	GeoPoint[] stationPoints;
	/** 地図の中心位置 */
	GeoPoint center;
	/** 緯度の配列*/
	int[] latitudes;
	/** 経度の配列*/
	int[] longitudes;
	/**
	 * Set from the "MapBanner" extra and read only in the banner check in onCreate.
	 */
	boolean showMapBanner = false;
	String walkNaviExtra = "";
	/** マップを表示させるView */
	private MapView mapView;
	/** MapViewを操作するコントローラクラス */
	private MapController mapController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_station_map);
		context = this;

		// 中心位置の初期値
		center = new GeoPoint(35410000, 139420000);

		// With no extras, or no "stations" key, the previous set is restored. Otherwise the names,
		// latitudes and longitudes arrive as parallel lists, which updateCenter and saveResume2
		// index together, so they need matching lengths.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("stations")) {
				stationNames = bundle.getStringArrayList("stations");
				latitudes = bundle.getIntArray("latitudes");
				longitudes = bundle.getIntArray("longitudes");
				DebugLog.log("mStations: " + stationNames.size() + " mLatitude: " + latitudes.length + " mLongitude: " + longitudes.length);
			} else {
				loadResume2();
			}
			if (bundle.containsKey("MapBanner")) {
				showMapBanner = bundle.getBoolean("MapBanner");
			}
			if (bundle.containsKey("WALKNAVI")) {
				walkNaviExtra = bundle.getString("WALKNAVI");
			}
		} else {
			loadResume2();
		}
		// Must run before addStationMarkers, which reads the stationPoints built here; with null
		// or empty arrays the default center stays and no points are made.
		updateCenter(latitudes, longitudes);
		// Runs even when the set was just loaded from preferences; it rewrites the set and places
		// the end marker again after its last entry.
		saveResume2();

		// レイアウト・リソースに設定したID値を利用してMapViewを初期化する
		mapView = (MapView) findViewById(R.id.map_view);
		mapView.setEnabled(true);
		mapView.setClickable(true);
		mapView.setBuiltInZoomControls(true);

		// MapViewのコントローラークラスを取得
		mapController = mapView.getController();

		// Needs mapView, so it has to follow the findViewById lookup above.
		addStationMarkers();
		mapController.setCenter(center);
		mapController.setZoom(16);

		SharedPreferences settings = getSharedPreferences("default", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Stores this class name under "resume_activity" in the private "default" preferences.
		editor.putString("resume_activity", getIntent().getComponent().getClassName());
		editor.apply();

		
		((TextView)findViewById(R.id.description)).setText(R.string.plusmode_description_route_navi);
		((TextView)findViewById(R.id.summary)).setText(R.string.plusmode_description_route_navi_summary);
		LinearLayout plusBanner = (LinearLayout)findViewById(R.id.plusmode_banner);
		plusBanner.setOnClickListener(new PlusBannerClickListener(this));
		if (showMapBanner && !TransitUtils.checkValidStatus()) {
			AccessChecker.isWalkNaviEnabled();
		}
		plusBanner.setVisibility(View.GONE);
		LinearLayout walkNaviBanner = (LinearLayout)findViewById(R.id.walknavi_banner);
		walkNaviBanner.setOnClickListener(new WalkNaviClickListener(this));
		// Banner visibility is decided once, at creation, from AccessChecker.isWalkNaviEnabled.
		if (!AccessChecker.isWalkNaviEnabled()) {
			walkNaviBanner.setVisibility(View.GONE);
		} else {
			walkNaviBanner.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Counts keys MAP_STATIONS0, MAP_STATIONS1 and so on until getValue returns an empty string,
	 * then sizes both arrays to that count and reads each name with its MAP_LATITUDE and
	 * MAP_LONGITUDE values, using -1 for a missing coordinate. For example, names stored at
	 * indices 0 and 1, with index 2 empty, give a count of 2.
	 */
	private void loadResume2() {
		DebugLog.log("loadResume()");
		int count = 0;
		while (!PreferenceUtil.getValue(this, "MAP_STATIONS" + Integer.toString(count)).equals("")) {
			count++;
		}
		stationNames= new ArrayList();
		latitudes = new int[count];
		longitudes = new int[count];
		for(int idx = 0; idx<count; idx++) {
			stationNames.add(PreferenceUtil.getValue(this, "MAP_STATIONS" + Integer.toString(idx)));
			latitudes[idx] = PreferenceUtil.getInt(this, "MAP_LATITUDE" + Integer.toString(idx), -1);
			longitudes[idx] = PreferenceUtil.getInt(this, "MAP_LONGITUDE" + Integer.toString(idx), -1);
		}
	}

	protected boolean isRouteDisplayed() {
		// 経路情報は表示しない
		return false;
	}

	/**
	 * Writes each name and its coordinates under index-suffixed keys, then an empty name and -1
	 * coordinates one past the end, so loadResume2 stops counting there. For example, three
	 * stations fill indices 0 to 2 and clear index 3; entries at 4 and beyond left by a longer
	 * earlier set are never reached. latitudes and longitudes need at least stationNames.size()
	 * entries.
	 */
	private void saveResume2() {
		DebugLog.log("saveResume()");
		if (stationNames != null && latitudes != null && longitudes != null) {
			DebugLog.log("mStations: " + stationNames.size() + " mLatitude: " + latitudes.length + " mLongitude: " + longitudes.length);
			int idx;
			for (idx = 0; idx < stationNames.size(); idx++) {
				PreferenceUtil.putValue(this, "MAP_STATIONS" + Integer.toString(idx), (String) stationNames.get(idx));
				PreferenceUtil.putInt(this, "MAP_LATITUDE" + Integer.toString(idx), latitudes[idx]);
				PreferenceUtil.putInt(this, "MAP_LONGITUDE" + Integer.toString(idx), longitudes[idx]);
			}
			PreferenceUtil.putValue(this, "MAP_STATIONS" + Integer.toString(idx), "");
			PreferenceUtil.putInt(this, "MAP_LATITUDE" + Integer.toString(idx), -1);
			PreferenceUtil.putInt(this, "MAP_LONGITUDE" + Integer.toString(idx), -1);
		}
	}

	/**
	 * Builds one GeoPoint per entry of lng and sets center to the mean of each coordinate, so lat
	 * needs at least lng.length entries. For example, longitudes 139420000 and 139440000 sum to
	 * 278860000 and give 139430000.
	 */
	private void updateCenter(int[] lat, int[] lng) {
		if (lat != null && lng != null) {
			// 合計が int の範囲を超えないよう long で集計する
			long latSum = 0;
			long lngSum = 0;
			int count = lng.length;
			if (count > 0) {
				stationPoints = new GeoPoint[count];
				for (int idx = 0; idx < count; idx++) {
					stationPoints[idx] = new GeoPoint(lat[idx], lng[idx]);
					latSum += lat[idx];
					lngSum += lng[idx];
				}
				// Long division truncates toward zero, for example a sum of 7 over 2 gives 3; a
				// mean of int values always fits back into int.
				int mLatSum = (int) (latSum / count);
				int mLngSum = (int) (lngSum / count);

				center = new GeoPoint(mLatSum, mLngSum);
			}
		}
	}

	/**
	 * Adds one overlay with a marker per station, or none without stations, labelled by the name at the same index;
	 * stationNames needs at least as many entries as stationPoints.
	 */
	private void addStationMarkers() {
		if (stationPoints == null) {
			return;
		}
		Drawable marker = getResources().getDrawable(R.drawable.mapmarker);
		StationOverlay itemizedpoverlay = new StationOverlay(marker);
		itemizedpoverlay.setContext(this);
		mapView.getOverlays().add(itemizedpoverlay);
		int stationNum = stationPoints.length;
		for (int idx = 0; idx < stationNum; idx++) {
			itemizedpoverlay.addStation(stationPoints[idx], (String) stationNames.get(idx));
		}
	}

	// メニューアクション
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true so the menu can be shown; this method adds no items itself.
		super.onCreateOptionsMenu(menu);
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// result records whether the item ID matched a case. Every matched ID finishes this
		// activity, even when it only shows a DialogHelper dialog; unmatched IDs such as 5 or 16
		// go to the superclass and do not finish it.
		boolean result = false;
		Intent intent;
		switch (item.getItemId()) {
		case 1:
			result = true;
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case 2:
			result = true;
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case 3:
			result = true;
			intent = new Intent(this, RouteSearchActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(intent);
			break;
		case 4:
			result = true;
			intent = new Intent(this, TrainDiagramActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		case 6:
			result = true;
			intent = new Intent(this, LiveListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		case 7:
			result = true;
			intent = new Intent(this, TrainInformationListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		case 8:
			result = true;
			// Cases 8, 9, 12, 13 and 22 open their screen only while
			// TransitUtils.checkValidStatus() is true, and otherwise show a menu dialog with a
			// code specific to that case.
			if(TransitUtils.checkValidStatus()) {
				intent = new Intent(this, RouteSearchActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				intent.putExtra("SEISHUN18_ENABLED", true);
				startActivity(intent);
			} else {
				DialogHelper.showMenuDialog(this, 14, false);
			}
			break;
		case 9:
			result = true;
			if (TransitUtils.checkValidStatus()) {
				intent = new Intent(this, CommutationSearchActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			} else {
				DialogHelper.showMenuDialog(this, 17, false);
			}
			break;
		case 10:
			result = true;
			startActivity(new Intent(this, CinemaWebViewActivity.class));
			break;
		case 11:
			result = true;
			startActivity(new Intent(this, CouponWebViewActivity.class));
			break;
		case 12:
			result = true;
			if (TransitUtils.checkValidStatus()) {
				intent = new Intent(this, RouteHistoryActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			} else {
				DialogHelper.showMenuDialog(this, 10, false);
			}
			break;
		case 13:
			result = true;
			if (TransitUtils.checkValidStatus()) {
				intent = new Intent(this, TimetableHistoryActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			} else {
				DialogHelper.showMenuDialog(this, 2, false);
			}
			break;
		case 22:
			result = true;
			if(TransitUtils.checkValidStatus()) {
				intent = new Intent(this, RouteSearchActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				intent.putExtra("ZIPANGU_ENABLED", true);
				startActivity(intent);
			} else {
				DialogHelper.showMenuDialog(this, 28, false);
			}
			break;
		case 14:
			result = true;
			// Here the billing screen depends on AccessChecker.canUseBilling rather than on the
			// status check used by the other gated items.
			if (AccessChecker.canUseBilling(this)) {
				startActivity(new Intent(this, IABillingV3Activity.class));
			} else {
				DialogHelper.showMenuDialog(this, 18, false);
			}
			break;
		case 15:
			result = true;
			startActivity(new Intent(this, FaqSettingActivity.class));
			break;
		case 100:
			result = true;
			startActivity(new Intent(this, OtherMenuActivity.class));
			break;
		}
		if (result) {
			// Called after startActivity, so the screen just started takes this map's place and
			// Back does not return to the map.
			finish();
		} else {
			return super.onMenuItemSelected(featureId, item);
		}
		return result;
	}

}
