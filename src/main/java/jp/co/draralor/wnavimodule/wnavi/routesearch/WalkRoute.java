/*
 * Sets up the walk route summary screen from the route already held in WrtDataMgr. It rounds the
 * distance, sets the map viewport, start and end markers and route line, and fills in the title,
 * distance subtitle and navigation button. Every value comes from static state, so the route must
 * be loaded before initViews runs. Depending on the static wnaviEnv, the button either hands the
 * end points to a host callback or opens another view.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.wrt.WrtDataMgr;
import jp.co.draralor.wnavimodule.modules.map.MapView;
import jp.co.draralor.wnavimodule.modules.navi.WrtNavi;
import jp.co.draralor.wnavimodule.wnavi.WNaviLib;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;
import jp.co.draralor.wnavimodule.wnavi.comm.BaseLayout;

public class WalkRoute {
	/**
	 * Set from outside. When it is null, the button always takes the built-in path and the
	 * paid-mode icon check is skipped.
	 */
	public static WNaviLib.Env wnaviEnv;

	public static void initViews() {
		int distance = WrtDataMgr.getTotalDistance();
		// This rounded distance is the value passed to the time estimate and shown in the
		// subtitle.
		distance = WrtDataMgr.roundDistance(distance);
		WrtDataMgr.calcEstimateTime(distance);

		TextView titleText = (TextView) AppCmm.findViewById(R.id.walk_route_title_text);
		TextView subtitleText = (TextView) AppCmm.findViewById(R.id.walk_route_subtitle_text);
		ImageView navButton = (ImageView) AppCmm.findViewById(R.id.walk_route_footer_navi_button);

		// Set up back button
		int backButtonId = R.id.walk_route_back;
		BaseLayout.createBackButton(backButtonId);

		// Adjust view port to align map items
		MapView.setViewport(AppCmm.getPixelsFromDp(73), AppCmm.getPixelsFromDp(60));
		BaseLayout.alignMapItems(true, AppCmm.getPixelsFromDp(48), AppCmm.getPixelsFromDp(60));

		MapView mapView = AppCmm.getMapView();

		// Draw start and end points of the walk route
		mapView.drawFromPoint(WrtDataMgr.getWrtFromLatLon(), false);
		mapView.drawToPoint(WrtDataMgr.getWrtToLatLon(), false);
		// Draw walk route path on map view
		WrtNavi.initRouteMapView(false);

		String spot1 = WrtDataMgr.getFromPoint().getName();
		String exit1 = WrtDataMgr.getFromPoint().getExitName();
		String spot2 = WrtDataMgr.getToPoint().getName();
		String exit2 = WrtDataMgr.getToPoint().getExitName();
		// When an exit name is present, it is appended to its spot name through the exit format
		// string before both go into the title.
		spot1 += (exit1 != null) ? AppCmm.getString(R.string.cmn_exit_fmt, exit1) : "";
		spot2 += (exit2 != null) ? AppCmm.getString(R.string.cmn_exit_fmt, exit2) : "";

		// The warning is only ever made visible here, never hidden.
		if (WrtNavi.naviInterface.isShowBusStopWarning()) {
			View warning = AppCmm.findViewById(R.id.walk_route_bus_stop_warning);
			warning.setVisibility(View.VISIBLE);
		}

		titleText.setText(AppCmm.getString(R.string.route_summary, spot1, spot2));

		int distanceSummaryStringResId = R.string.distance_summary;
		int naviButtonResId = R.drawable.navi_btn_start;
		// Any language code other than these four keeps the default subtitle string and button
		// image.
		switch (WrtDataMgr.getLang()) {
			case "cn":
				distanceSummaryStringResId = R.string.distance_summary_cn;
				naviButtonResId = R.drawable.btn_navi_start_cn;
				break;
			case "tw":
				distanceSummaryStringResId = R.string.distance_summary_tw;
				naviButtonResId = R.drawable.btn_navi_start_tw;
				break;
			case "kr":
				distanceSummaryStringResId = R.string.distance_summary_kr;
				naviButtonResId = R.drawable.btn_navi_start_kr;
				break;
			case "en":
				distanceSummaryStringResId = R.string.distance_summary_en;
				naviButtonResId = R.drawable.btn_navi_start_en;
				break;
		}
		subtitleText.setText(AppCmm.getString(distanceSummaryStringResId, distance));

		navButton.setImageResource(naviButtonResId);
		navButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The host callback is used only when an environment is set and its guide is
				// turned off; otherwise the built-in view is shown.
				if (wnaviEnv != null && !wnaviEnv.USE_NAVI_GUIDE) {
					WNaviLib.Callback callback = wnaviEnv.callback;
					if (callback != null) {
						callback.onNaviButtonClicked(WrtDataMgr.getFromPoint(), WrtDataMgr.getToPoint());
					}
				} else {
					AppCmm.postShowView(2);
				}
			}
		});

		// Runs after the language switch, so in non-paid mode this image replaces the
		// language-specific one while the click handler stays the same.
		if (wnaviEnv != null && !wnaviEnv.isPaidMode) {
			navButton.setImageResource(R.drawable.navi_detail);
		}
	}
}
