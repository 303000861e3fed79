/*
 * Builds a full-screen dialog containing a MapView on first construction. Dialog, view and VMapLib
 * are kept in static fields, so later constructions reuse them until finishDialog clears the
 * references. Every construction sets up the map log channels, then has
 * AppCmm.postDelayedTaskAction move the map to the given centre 1000 ms later. initMapView
 * prepares the disk cache and display metrics and creates the MapView with a mostly empty
 * MapInterface. It then configures VMapLib with the map data URL, a timeout of 20000 and a
 * callback that redraws when data loads. Finally it adds the view to the layout and starts
 * rendering.
 */
package jp.co.draralor.wnavimodule.modules.map;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.libs.vmap.VMapLib;
import jp.co.draralor.wnavimodule.libs.vmap.cache.DiskCacheMgr;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;
import jp.co.draralor.wnavimodule.wnavi.comm.Cfg;
import jp.co.draralor.wnavimodule.wnavi.comm.DirEnv;

public class SimpleMapDialogMgr {

	private static final String URL_MAPDATA = "https://map-service.example/api/svmap/v6/";
	private static Dialog mDialog = null;

	private final static int MAPSV_TIMEOUT = 20000;
	private static VMapLib vmapJavalib;
	
	private static MapView mapView;
	private DisplayMetrics mDisplayMetrics = null;

	public SimpleMapDialogMgr(Context context, int style, int lytId, int mapId, final LatLon mapCenter){


		// Log ids 21-23 handed to VMapLib match the three channels set up below, each switched on
		// or off by its Cfg flag.
		VMapLib.setLogIds(21,22,23);
		LogEx.setLogEnv(21, "WNAVI_MAP", Cfg.bLogMapRender);
		LogEx.setLogEnv(22, "WNAVI_MAP", Cfg.bLogMapRecv);
		LogEx.setLogEnv(23, "WNAVI_MAP", Cfg.bLogMapCache);

        // Only the first construction, or the first after finishDialog, builds anything.
        // createDialog must come first, because initMapView reads mDisplayMetrics and mDialog.
        if (mDialog == null) {
            createDialog(context, style, lytId);
            initMapView(context, mapCenter, mapId);
        }
        // The move runs one second later and uses whatever the static mapView holds at that time.
        AppCmm.postDelayedTaskAction(new Runnable() {
            public void run() {
                mapView.moveTo(mapCenter);
            }
        }, 1000);
	}

    private void createDialog(Context context, int style, int lytId) {
		mDisplayMetrics = AppCmm.getDispMetrics();

        mDialog = new Dialog(context, style);
        mDialog.setContentView(lytId);
        mDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

        mDialog.setOnKeyListener(new OnKeyListener() {

			public boolean onKey(DialogInterface dialogI, int keyCode, KeyEvent event) {
				// Back dismisses the dialog rather than hiding it, but the static references stay
				// set until finishDialog.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)&&(keyCode == KeyEvent.KEYCODE_BACK)) {
					mDialog.dismiss();
					return true;
				}
				return false;
			}
		});
	}

    /**
     * Clears the static references so the next constructor builds a new dialog and map view; the
     * dialog itself is not dismissed here.
     */
    public static void finishDialog(int viewId) {
        mapView = null;
        mDialog = null;
	}
	
	private void initMapView(Context context, final LatLon mapCenter, int mapId) {

		DiskCacheMgr.init(context);
		MapView.setDisplayMetrics(mDisplayMetrics);

				// Only getConfigDir and getFontSizeRatio return anything; the other callbacks are
				// empty.
				mapView = new MapView(context, new MapView.MapInterface(){

					public void rotateMapCompassImage(int direction) {
					}

					public String getConfigDir(Context context) {
						return DirEnv.getConfigDir(AppCmm.getContext());
					}

					public void cancelAutoCompassMapMode() {
					}

					public void dismissPoiPopup(boolean isListTo) {
					}
					
					public void postUITask(final int what,final float arg) {
					}

					public void postTaskAction(Runnable runnable) {
					}

					public float getFontSizeRatio() {
						return 1.0f;
					}
				});

				VMapLib.setEnv(URL_MAPDATA, MAPSV_TIMEOUT);
				int resId = R.drawable.mappoint_style01_map_infopin_general;
				vmapJavalib = new VMapLib(
						new VMapLib.Callback() {
					
					public void mapDataLoaded() {

						mapView.requestRender();
					}
					
				}, mapCenter.mslat(), mapCenter.mslon(), 17, context, resId,
						mDisplayMetrics);

			// mapId must name a LinearLayout in the dialog's content, or the cast fails.
			ViewGroup layout = (LinearLayout) mDialog.findViewById(mapId);

			// SurfaceView をメディアオーバーレイ層に配置する
			mapView.setZOrderMediaOverlay(true);

		// Index 0 puts the map view first among the layout's children.
		layout.addView(mapView, 0);
		mapView.startRender();
	}

	public MapView getMapView() {
		return mapView;
	}

	public void showMap() {
		mDialog.show();
	}

}
