package jp.co.draralor.wnavimodule.modules.map;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.maputil.MapUtil;
import jp.co.draralor.wnavimodule.libs.vmap.VMapJNILib;
import jp.co.draralor.wnavimodule.libs.vmap.VMapLib;

/**
 * The module's map view: the vector map drawn by the native renderer (VMapJNILib, through
 * MapRender) on a GL surface. There is one map view at a time (getMapView). The home position is
 * the screen point that moveTo brings a location to; setViewport sets the margins of the visible
 * map area, setHomePositionToCenter puts the home position at its middle.
 */
public class MapView extends GLSurfaceView implements GLSurfaceView.Renderer {
    /** postUITask codes: the zoom changed (arg: the zoom), the map turned (arg: the angle). */
    public static final int TASK_ZOOM_CHANGED = 1;
    public static final int TASK_ROTATED = 2;

    public interface MapInterface {
        void rotateMapCompassImage(int direction);

        String getConfigDir(Context context);

        void cancelAutoCompassMapMode();

        void dismissPoiPopup(boolean isListTo);

        void postUITask(int what, float arg);

        void postTaskAction(Runnable runnable);

        float getFontSizeRatio();
    }

    public interface OnRouteCenteredListener {
        void onRouteCentered(boolean ok);
    }

    public static MapInterface mapInterface;
    public static DisplayMetrics displayMetrics;
    /** Layers drawn; the flags in renderNaviNegativeFlags are left out (64 while a path is set). */
    public static int renderFlags = -10485761;
    public static int renderNaviNegativeFlags = 0;

    private static MapView sMapView;
    private static int outerMarginTop, outerMarginBottom;
    private static int marginTop, marginBottom;
    private static int homeposX, homeposY;

    private final MapScroll mScroll;
    private final TouchParams mTouch = new TouchParams();
    private GestureDetector mGesture;
    private OnRouteCenteredListener mRouteCenteredListener;
    private PointF mLastTouch;
    private int mLocStatus = 0;
    private int mUserAngle = 0;
    private boolean mUserAngleVisible = false;
    private boolean mRenderStarted = false;

    public MapView(Context context, MapInterface mapInterface) {
        super(context);
        MapView.mapInterface = mapInterface;
        if (displayMetrics == null) {
            displayMetrics = context.getResources().getDisplayMetrics();
        }
        MapRender.init(this, context);
        mScroll = new MapScroll(this);
        mScroll.setDaemon(true);
        mScroll.start();
        sMapView = this;
    }

    public static MapView getMapView() {
        return sMapView;
    }

    /** Forgets the current map view (a new one is built next) and ends its scroll thread. */
    public static void clearMapView() {
        if (sMapView != null) {
            sMapView.mScroll.stopThread();
            sMapView = null;
        }
    }

    public static void setDisplayMetrics(DisplayMetrics metrics) {
        displayMetrics = metrics;
    }

    /** Margins the host keeps over and under the module's layout; they add to every viewport. */
    public static void setOuterMargin(int top, int bottom) {
        outerMarginTop = top;
        outerMarginBottom = bottom;
        resetViewport();
    }

    public static void setViewport(int top, int bottom) {
        marginTop = outerMarginTop + top;
        marginBottom = outerMarginBottom + bottom;
    }

    public static void resetViewport() {
        marginTop = outerMarginTop;
        marginBottom = outerMarginBottom;
    }

    public static int getViewportMarginBottom() {
        return marginBottom - outerMarginBottom;
    }

    /** The home position goes to the middle of the area between the viewport margins. */
    public static void setHomePositionToCenter() {
        if (sMapView != null) {
            homeposX = sMapView.getWidth() / 2;
            homeposY = (marginTop + sMapView.getHeight() - marginBottom) / 2;
            MapRender.setHomeposition(homeposX, homeposY);
        }
    }

    public static int getHomeposX() {
        return homeposX;
    }

    public static int getHomeposY() {
        return homeposY;
    }

    /** Starts drawing on the GL surface; before this nothing is drawn. */
    public void startRender() {
        if (!mRenderStarted) {
            mRenderStarted = true;
            setEGLContextClientVersion(1);
            setRenderer(this);
            setRenderMode(RENDERMODE_WHEN_DIRTY);
        }
    }

    @Override
    public void requestRender() {
        if (mRenderStarted) {
            super.requestRender();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LatLon center = (oldw > 0) ? getLatLngAtHomePosition() : null;
        MapRender.setScreenSize(w, h);
        MapRender.resetMapView();
        setHomePositionToCenter();
        if (center != null) {
            MapRender.moveTo(center);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        MapRender.renderMapEx(renderFlags & ~renderNaviNegativeFlags, 0);
    }

    public void setGestureDetector(GestureDetector gesture) {
        mGesture = gesture;
    }

    /**
     * The gesture detector sees every event first. A drag moves the map with the finger, and a
     * quick release goes on as a decelerating scroll (MapScroll).
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGesture != null) {
            mGesture.onTouchEvent(event);
        }
        PointF pt = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroll.stopScroll();
                mTouch.init(pt);
                mLastTouch = pt;
                mapInterface.dismissPoiPopup(false);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastTouch != null && event.getPointerCount() == 1) {
                    mapInterface.cancelAutoCompassMapMode();
                    VMapJNILib.moveMap(0, 0, pt.x - mLastTouch.x, pt.y - mLastTouch.y);
                    mTouch.addPointTime(pt);
                    mLastTouch = pt;
                    routeMoved();
                    requestRender();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mLastTouch != null && mTouch.getTouchHistCount() > 0) {
                    PointTime first = mTouch.getPointTime();
                    long ms = Math.max(1, System.currentTimeMillis() - first.tm);
                    double dx = pt.x - first.poi.x, dy = pt.y - first.poi.y;
                    mScroll.startScroll(Math.sqrt(dx * dx + dy * dy) / ms, dx, dy);
                }
                mLastTouch = null;
                break;
            default:
                break;
        }
        return true;
    }

    private void routeMoved() {
        if (mRouteCenteredListener != null) {
            mRouteCenteredListener.onRouteCentered(false);
        }
    }

    public void setOnRouteCenteredListener(OnRouteCenteredListener listener) {
        mRouteCenteredListener = listener;
    }

    public float getZoom() {
        return VMapJNILib.getMapValue(1);
    }

    public void setZoom(float zoom) {
        MapRender.setZoom(Math.max(VMapLib.ZOOM_MIN, Math.min(VMapLib.ZOOM_MAX, zoom)));
        mapInterface.postUITask(TASK_ZOOM_CHANGED, getZoom());
        requestRender();
    }

    /** dir 1 zooms in one step, -1 out, around the home position. */
    public void animateZoom(int dir) {
        LatLon home = getLatLngAtHomePosition();
        setZoom(getZoom() + dir);
        MapRender.moveToPoi(home);
        requestRender();
    }

    public void setPosZoom(LatLon pos, float zoom) {
        setZoom(zoom);
        moveTo(pos);
    }

    public LatLon getLatLng(int x, int y) {
        int[] ll = new int[2];
        VMapJNILib.getLLPosition(x, y, ll);
        return new LatLon(ll[0], ll[1]);
    }

    public LatLon getLatLngAtHomePosition() {
        return getLatLng(homeposX, homeposY);
    }

    /** Metres across the view at its middle. */
    public float getMapWidthDistance() {
        int y = getHeight() / 2;
        return (float) MapUtil.getDistance(getLatLng(0, y), getLatLng(getWidth(), y));
    }

    /** Metres from the view's top to its bottom. */
    public float getMapHeightDistance() {
        int x = getWidth() / 2;
        return (float) MapUtil.getDistance(getLatLng(x, 0), getLatLng(x, getHeight()));
    }

    /** The zoom at which the view's width shows the given metres (each step halves them). */
    public float getZoomOfWidthDistance(float distance) {
        float width = getMapWidthDistance();
        if (width <= 0 || distance <= 0) {
            return getZoom();
        }
        return getZoom() + (float) (Math.log(width / distance) / Math.log(2));
    }

    public void moveTo(LatLon pos) {
        MapRender.moveTo(pos);
        routeMoved();
        requestRender();
    }

    public void moveToPoi(LatLon pos) {
        MapRender.moveToPoi(pos);
        routeMoved();
        requestRender();
    }

    /** Moves at once (nothing is animated), then runs done. */
    public void animateMoveTo(LatLon pos, Runnable done) {
        moveTo(pos);
        if (done != null) {
            done.run();
        }
    }

    public void rotaTo(float angle) {
        MapRender.rotaTo(angle);
        mapInterface.rotateMapCompassImage((int) angle);
        requestRender();
    }

    public void animaRotaTo(float angle) {
        MapRender.animaRotaTo(angle);
        mapInterface.postUITask(TASK_ROTATED, angle);
    }

    /** Heading up: the map turns against the heading, with the user's position at home. */
    public void animateHeadingMap(int direction, LatLon pos) {
        animaRotaTo(-direction);
        drawCurPoint(pos, true);
    }

    public void drawFromPoint(LatLon pos, boolean render) {
        MapRender.drawFromPoint(pos);
        if (render) {
            requestRender();
        }
    }

    public void drawToPoint(LatLon pos, boolean render) {
        MapRender.drawToPoint(pos);
        if (render) {
            requestRender();
        }
    }

    public void clearFrom() {
        MapRender.clearFrom();
        requestRender();
    }

    public void clearTo() {
        MapRender.clearTo();
        requestRender();
    }

    public void clearRoute() {
        MapRender.clearRoute();
        requestRender();
    }

    public void setPath(int[] pathData) {
        MapRender.setPath(pathData);
    }

    public void drawNaviRoute(int[] naviRouteInfo, boolean render, boolean useColorOffArea) {
        MapRender.drawNaviRoute(naviRouteInfo, render, useColorOffArea);
    }

    /** Fits the route into the viewport; resultView: with start and goal too. */
    public void adjustMapToPath(boolean resultView) {
        MapRender.adjustMapToPath(0, marginTop, getWidth(), getHeight() - marginBottom, resultView);
        mapInterface.postUITask(TASK_ZOOM_CHANGED, getZoom());
        if (mRouteCenteredListener != null) {
            mRouteCenteredListener.onRouteCentered(true);
        }
    }

    /** 0: position fixed, 1: positioning. */
    public void setLocStatus(int status) {
        mLocStatus = status;
    }

    public void setUserAngle(int angle) {
        mUserAngle = angle;
    }

    public void setUserAngleVisibility(boolean visible) {
        mUserAngleVisible = visible;
    }

    /** The user's position mark; moveMap: the map follows it to the home position. */
    public void drawCurPoint(LatLon pos, boolean moveMap) {
        MapRender.setCurPoint(pos, mLocStatus, mUserAngleVisible, mUserAngle);
        if (moveMap && pos != null) {
            MapRender.moveTo(pos);
        }
        requestRender();
    }

    /** The walked trail (null clears it). */
    public void setLocationHistory(LatLon[] history) {
        int[] ll = new int[(history == null) ? 0 : history.length * 2];
        for (int i = 0; i < ll.length / 2; i++) {
            ll[i * 2] = history[i].mslat();
            ll[i * 2 + 1] = history[i].mslon();
        }
        VMapJNILib.setLocationHistory(ll);
        requestRender();
    }

    public void setHighlightString(LatLon pos, String name, String code) {
        VMapJNILib.setHighlightString(pos.mslat(), pos.mslon(), name, code);
    }

    public void clearHighlightStrings() {
        VMapJNILib.clearHighlightStrings();
    }

    public void setInfoPinResIds(int[] resIds) {
        MapRender.setInfoPinResIds(resIds);
        MapRender.updateIcons();
    }

    /** Pins of 4 ints each (see MapRender.setPointInfo). */
    public void setPointInfo(int[] pointInfos) {
        MapRender.setPointInfo(pointInfos);
        requestRender();
    }

    public void clearPointInfo() {
        MapRender.clearPointInfo();
        requestRender();
    }
}
