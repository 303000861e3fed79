/*
 * Static facade that turns map requests into calls on the native VMapJNILib library for a single
 * MapView. Screen size, home position, context and view sit in static fields, so init,
 * setScreenSize and setHomeposition must run before resetMapView or any move reads them. Route,
 * flag, pin and icon requests become native calls, and most of them then ask the view to redraw.
 * pathSetFlag records whether a native path is loaded, so the clear methods drop it once and reset
 * MapView.renderNaviNegativeFlags along with it. Icon reloads asked for through updateIcons wait
 * until the next renderMapEx call.
 */
package jp.co.draralor.wnavimodule.modules.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.libs.maputil.MapUtil;
import jp.co.draralor.wnavimodule.libs.vmap.VMapJNILib;
import jp.co.draralor.wnavimodule.libs.vmap.VMapLib;

@SuppressLint("FloatMath")
public class MapRender {

	/**
	 * Line width and colour codes are passed unchanged to setPathAttr: All for a plain route, and
	 * Passed, Current and Next for navigation progress.
	 */
	private static final int lineWidth = 64;
	private static final int routeLineColorAll = 0x23;
	private static final int routeLineColorPassed = 0x26;
	private static final int routeLineColorCurrent = 0x24;
	private static final int routeLineColorNext = 0x25;

	/**
	 * Drawable ids loaded as 'I' icons, each image index being its array position; a null array
	 * loads none.
	 */
	private static int[] infoPinResIds;

	private static int screenW, screenH;
	private static MapView mapView;
	/**
	 * True while setPath has loaded a path into the native library; every clear method resets it
	 * together with MapView.renderNaviNegativeFlags.
	 */
	private static boolean pathSetFlag;

	/**
	 * Together with homeposY, the screen point where moveMapByLLAtHomePosition puts its target;
	 * set by setHomeposition.
	 */
	private static int homeposX;

	private static int homeposY;
	private static boolean needIconUpdate;

	/**
	 * Blocks a second animaRotaTo while one is running; resetMapView(LatLon, float) also clears
	 * it.
	 */
	private static boolean isAnimationRun;

	private static Context mContext;
	
	protected static void adjustMapToPath(int startX, int startY, int endX,
			int endY, boolean areaEntireMap) {
		VMapJNILib.adjustMapToPath(startX, startY, endX, endY, areaEntireMap);
	}

	protected static void animaRotaTo(float endAngle) {
		if (isAnimationRun) {
			return;
		}
		// Current map rotation, read as native map value 2, the same value setCurPoint reads.
		float startAngle = VMapJNILib.getMapValue(2);
		float differenceAngle = endAngle - startAngle;
		// Normalises the difference into the range -180 to 180, so the map turns the short way.
		// For example, going from 350 to 10 gives -340, which is raised to 20.
		while (differenceAngle < -180) {
			differenceAngle += 360;
		}
		while (differenceAngle > 180) {
			differenceAngle -= 360;
		}
		if (differenceAngle == 0) {
			return;
		}
		// 1ms あたりの回転角度
		float rotaSpeed = (differenceAngle > 0) ? 0.1125f : -0.1125f;
		boolean animaFlag = false;
		float absDifferenceAngle = Math.abs(differenceAngle);
		isAnimationRun = true;
		long startTm = System.currentTimeMillis();

		// Runs on the calling thread until the turn is done, sleeping 1 ms per frame. An interrupt
		// ends it early at a partial angle.
		while (true) {
			long diffTm = System.currentTimeMillis() - startTm;
			float rotaAngle = diffTm * rotaSpeed;
			LogEx.putVerboseLogF(VMapLib.logIdRender, "--animaRotaTo %d ms %.3f", diffTm, rotaAngle);

			// Once the elapsed time covers the whole angle, the last frame lands exactly on
			// endAngle and the loop ends.
			if (Math.abs(rotaAngle) >= absDifferenceAngle) {
				animaFlag = true;
				rotaAngle = endAngle - startAngle;
			}
			VMapJNILib.rotateMap(0, startAngle + rotaAngle);
			requestRender();
			if (animaFlag == true)
				break;
			try {
				Thread.sleep(1);
			} catch (Exception e) {
				break;
			}
		}
		isAnimationRun = false;
	}

	/**
	 * Removes the 'S' flag that drawFromPoint sets, and also drops any loaded route.
	 */
	protected static void clearFrom() {
		VMapJNILib.clearFlag('S');
		if (pathSetFlag) {
			VMapJNILib.clearPath();
			pathSetFlag = false;
			MapView.renderNaviNegativeFlags = 0;
		}
	}

	protected static void clearPointInfo() {
		VMapJNILib.clearPointPins('I');
	}

	protected static void clearRoute() {
		if (pathSetFlag) {
			VMapJNILib.clearPath();
			pathSetFlag = false;
			MapView.renderNaviNegativeFlags = 0;
		}
	}

	protected static void clearRouteSearch() {
		VMapJNILib.clearFlag('S');
		VMapJNILib.clearFlag('G');
		if (pathSetFlag) {
			VMapJNILib.clearPath();
			pathSetFlag = false;
			MapView.renderNaviNegativeFlags = 0;
		}
	}

	protected static void clearTo() {
		VMapJNILib.clearFlag('G');
		if (pathSetFlag) {
			VMapJNILib.clearPath();
			pathSetFlag = false;
			MapView.renderNaviNegativeFlags = 0;
		}
	}

	protected static void drawFromPoint(LatLon fromPoint) {
		if (fromPoint != null) {
			VMapJNILib.clearFlag('S');
			VMapJNILib.setFlag('S', 0,
					fromPoint.mslat(), fromPoint.mslon());
		}
	}

	protected static void drawNaviRoute(int[] naviRouteInfo, boolean requestRenderFlag, boolean useColorOffArea) {
		if (naviRouteInfo != null) {
			int start, end;
			// naviRouteInfo[0] picks the colouring. With 0, with useColorOffArea false, or with a
			// null array, the whole path is drawn as All. With 9 the whole path is Passed. With 1,
			// [1] and [2] are the start and end segment indices and [3] is the segment count. For
			// example, {1,2,4,6} colours segments 0-1 Passed, 2-3 Current and 4-5 Next. Any other
			// value leaves the attributes unchanged.
			int currentInfo = naviRouteInfo[0];
			boolean colorOffArea = useColorOffArea;
			if (currentInfo != 0) {
				if (colorOffArea) {
					if (currentInfo == 9) {
						VMapJNILib.setPathAttr(-1, 1, lineWidth, routeLineColorPassed);
					} else {
						if (currentInfo == 1) {
							start = naviRouteInfo[1];
							end = naviRouteInfo[2];
							for (int i = 0; i < start; i++) {
								VMapJNILib.setPathAttr(i, 1, lineWidth, routeLineColorPassed);
							}
							for (int i = start; i < end; i++) {
								VMapJNILib.setPathAttr(i, 1, lineWidth, routeLineColorCurrent);
							}
							for (int i = end; i < naviRouteInfo[3]; i++) {
								VMapJNILib.setPathAttr(i, 1, lineWidth, routeLineColorNext);
							}
						}
					}
				} else {
					VMapJNILib.setPathAttr(-1, 1, lineWidth, routeLineColorAll);
				}
			} else {
				VMapJNILib.setPathAttr(-1, 1, lineWidth, routeLineColorAll);
			}
		} else {
			VMapJNILib.setPathAttr(-1, 1, lineWidth, routeLineColorAll);
		}
		if (requestRenderFlag) {
			requestRender();
		}
	}

	protected static void drawToPoint(LatLon toPoint) {
		if (toPoint != null) {
			VMapJNILib.clearFlag('G');
			VMapJNILib.setFlag('G', 0,
					toPoint.mslat(), toPoint.mslon());
		}
	}

	/**
	 * Must run before resetMapView, requestRender or icon loading, because all of them read these
	 * fields.
	 */
	protected static void init(MapView mapView2, Context mCon) {
		mapView = mapView2;
		mContext = mCon;
	}

	/**
	 * Moves to the target, reads the lat/lon at screen point (screenW - homeposX, screenH -
	 * homeposY), then moves there. For example, at 1080x1920 with home (540,1400) it samples
	 * (540,520). If the first move centres the target, the second shifts it to the home position.
	 */
	public static void moveMapByLLAtHomePosition(int mslat, int mslon) {
		VMapJNILib.moveMapByLL(mslat, mslon, 1.0f);
		int ll[] = new int[2];

		VMapJNILib.getLLPosition(screenW - homeposX, screenH - homeposY,
				ll);
		VMapJNILib.moveMapByLL(ll[0], ll[1],
				1.0f);
	}

	/**
	 * Ignores null and any point where either coordinate is 0; moveToPoi does no such check.
	 */
	protected static void moveTo(LatLon moveTo) {
		if ((moveTo != null) && (moveTo.mslat() != 0) && (moveTo.mslon() != 0)) {
			moveMapByLLAtHomePosition(moveTo.mslat(),
					moveTo.mslon());
		}
	}

	protected static void moveToPoi(LatLon moveTo) {
		moveMapByLLAtHomePosition(moveTo.mslat(),
				moveTo.mslon());
	}

	/**
	 * Applies a pending icon reload from updateIcons before drawing, and clears the request first
	 * so the reload happens once.
	 */
	public static void renderMapEx(int flags, int secondClaim) {
		if (needIconUpdate) {
			needIconUpdate = false;
			setMapIcons();
		}
		VMapJNILib.renderMapEx(flags, secondClaim);
	}

	private static void requestRender() {
		mapView.requestRender();
	}

	/**
	 * Reads screenW/H from setScreenSize and mContext from init. It sends the screen size and DPI,
	 * loads the map config, sets the viewport, and then pushes symbols, icons and font size.
	 */
	protected static void resetMapView() {
		String configDir = MapView.mapInterface.getConfigDir(mContext);

		VMapJNILib.setScreen(screenW, screenH, MapView.displayMetrics.densityDpi);
		VMapLib.loadMapConfig(mContext, R.raw.map_config, configDir, 2);
		VMapJNILib.setViewport(0, 0, screenW, screenH);
		
		setMapSymbols();
		setMapIcons();
		updateFontSize();
	}

	/**
	 * Resets the zoom and the path colour. With a centre point, it also places that point at the
	 * home position and marks it as the current point with no direction icon.
	 */
	protected static void resetMapView(LatLon centerPoint, float scale) {
		isAnimationRun = false;
		VMapJNILib.setViewport(0, 0, screenW, screenH);
		VMapJNILib.setPathAttr(-1, 1, lineWidth, routeLineColorAll);
		VMapJNILib.setZoom(0,
				scale);
		if (centerPoint != null) {
			moveMapByLLAtHomePosition(centerPoint.mslat(),
					centerPoint.mslon());
			setCurPoint(centerPoint, 0, false, 0);
		}
		requestRender();
	}

	protected static void rotaTo(float targetDirection) {
		VMapJNILib.rotateMap(0, targetDirection);
	}

	protected static void setCurPoint(LatLon curPoint, int iconType, boolean setDirectionIcon, int direction) {
		if (curPoint == null) {
			return;
		}
		// The style goes into the high 16 bits and the angle into the low bits, both 0 without a
		// direction icon. With one, the style is 2 and the angle is direction plus the current map
		// rotation, passed through normalizeAngle. For example, 300 + 90 gives 390 before
		// normalising.
		int flagA = 0;
		int flagB = 0;
		if (setDirectionIcon == false) {
		} else {
			flagA = 2;
			flagB = (int) VMapJNILib.getMapValue(2);
			flagB = MapUtil.normalizeAngle(direction + flagB);
		}
		VMapJNILib.setFlag('C', (flagA << 16) + flagB,
				curPoint.mslat(), curPoint.mslon());
	}

	protected static void setHomeposition(int x, int y) {
		homeposX = x;
		homeposY = y;
	}

	private static void setIcon(Context context, char iconClass, int imgId, int iconResId) {
		try {
			// A resource id of 0, such as a name that getIdentifier did not find, is skipped. So
			// are missing resources and bitmaps that fail to decode.
			if (iconResId != 0) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inScaled = true;
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
						iconResId, options);
				if (bitmap != null) {
					VMapJNILib.setIcons(iconClass, imgId, bitmap);
					// The bitmap is recycled right after setIcons receives it.
					bitmap.recycle();
				}
			}
		} catch (Resources.NotFoundException e) {
			return;
		}
	}

	/**
	 * Takes effect at the next setMapIcons, that is, on resetMapView or on the first renderMapEx
	 * after updateIcons.
	 */
	protected static void setInfoPinResIds(int[] iconsId) {
		infoPinResIds = iconsId;
	}

	private static void setMapIcons() {
		LogEx.putLogF(VMapLib.logIdRender, "setMapIcons");

		if (infoPinResIds != null) {
			for (int i = 0; i < infoPinResIds.length; i++) {
				setIcon(mContext, 'I', i,
						infoPinResIds[i]);
			}
		}

		setIcon(mContext, 'F', 0,
				R.drawable.mappoint_style01_start);
		setIcon(mContext, 'F', 1,
				R.drawable.mappoint_style01_goal);
		setIcon(mContext, 'F', 4,
				R.drawable.mappoint_style01_localarea);
		setIcon(mContext, 'F', 2,
				R.drawable.mappoint_style01_localpoint);
		setIcon(mContext, 'F', 5,
				R.drawable.mappoint_style01_arrow1);

		setIcon(mContext, 'H', 0,
				R.drawable.mappoint_style01_hist_dot);
	}

	private static void setMapSymbols() {
		LogEx.putLogF(VMapLib.logIdRender, "setMapSymbols");

		// Looks up drawables named mapsymbol_style01_001 to _255 by name; setIcon skips any name
		// that is absent.
		for (int sybolIdx = 1; sybolIdx < 256; sybolIdx++) {
			String icon_name = String.format("mapsymbol_style01_%03d", sybolIdx);
			int icon_id = mContext.getResources().getIdentifier(
					icon_name, "drawable",
					mContext.getPackageName());

			setIcon(mContext, 'M', sybolIdx, icon_id);
		}
	}

	protected static void setPath(int[] pathData) {
		// Null data or data shorter than four ints leaves the current path and flags untouched.
		if ((pathData != null) && (pathData.length >= 4)) {
			VMapJNILib.setPath(pathData);
			VMapJNILib.setPathAttr(-1, 1, lineWidth, routeLineColorAll);
			pathSetFlag = true;
			// Set to 64 while a path is loaded; each clear method sets it back to 0.
			MapView.renderNaviNegativeFlags = 64;
			return;
		}
	}

	protected static void setPointInfo(int[] pointInfos) {
		VMapJNILib.clearPointPins('I');
		// Reads four ints per pin and replaces every existing 'I' pin; for example, 8 ints give
		// two pins.
		for (int i = 0; i < pointInfos.length; i += 4) {
			VMapJNILib.setPointPin('I', pointInfos[i], pointInfos[i + 1],
					pointInfos[i + 2], pointInfos[i + 3]);
		}
	}

	protected static void setScreenSize(int width, int height) {
		screenW = width;
		screenH = height;
	}

	protected static void setZoom(float zoom) {
		VMapJNILib.setZoom(0, zoom);
	}

	protected static void updateFontSize() {
		VMapJNILib
				.setMapFontSize(MapView.mapInterface.getFontSizeRatio());
	}

	public static void updateIcons() {
		needIconUpdate = true;
	}

}
