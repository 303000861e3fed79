/*
 * Drives walking navigation along a computed route. naviStart draws the route and resets the guide
 * state. In paid mode it then starts a background thread that polls the latest GPS fix or the next
 * simulated point; otherwise it only shows the start of the route. On each pass, calcCurrentLoc
 * snaps the location onto the nearest route segment and picks a phase, then doNaviAction turns
 * that phase into messages, speech and UI tasks posted through postUITask. Static fields carry
 * state shared between the thread and the UI side: stopFlag and isRunning let naviStop wait for
 * the loop, and currentLoc and prevLink feed the posted tasks.
 */
package jp.co.draralor.wnavimodule.modules.navi;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.comm.StdUtils;
import jp.co.draralor.wnavimodule.libs.comm.TextSpeech;
import jp.co.draralor.wnavimodule.libs.gps.GPSLib;
import jp.co.draralor.wnavimodule.libs.gps.LocationInfo;
import jp.co.draralor.wnavimodule.libs.maputil.MapUtil;
import jp.co.draralor.wnavimodule.libs.wrt.WrtDataMgr;
import jp.co.draralor.wnavimodule.libs.wrt.WrtLib;
import jp.co.draralor.wnavimodule.libs.wrt.WrtNodeInfo;
import jp.co.draralor.wnavimodule.libs.wrt.WrtSymbolInfo;
import jp.co.draralor.wnavimodule.modules.CommModuleIF;
import jp.co.draralor.wnavimodule.modules.map.MapView;

///////////////////////////////////////////////////////////////////////////
// 徒歩ナビ: 位置情報からルートを計算する
///////////////////////////////////////////////////////////////////////////
public class WrtNavi {
    /**
     * Callback surface the host provides for settings, colours and views. getNaviTimer is used
     * both as the loop sleep in milliseconds and as the increment of the off-route timer, and
     * isPaidMode decides whether naviStart runs the tracking thread at all.
     */
    public interface NaviInterface {
        float getNaviZoom();

        int getNaviTimer();
        int getNaviExSpeakTime();
        int getNaviListSize();
        void setNaviListSize(int size);
        float getNaviZoomOut();
        int getScreenHeight();

        boolean isPaidMode();
        boolean isVoiceSoundOn();
        boolean isVibrationOn();
        boolean isZoomDispOn();
        boolean isNaviSimMode();
        boolean isWalkTrail();
        boolean isAutoCompassMapRotate();
        void onVoiceSettingChanged(boolean on);
        void onPaidFeatureClicked();
        boolean isShowNaviSoundFeature();
        boolean isTurnCostOn();
        boolean isShowBusStopWarning();
        void showWalkNaviView();
        void showWalkNaviSimView();
        void showWalkRouteTabView();
        void setBackButtonOnClickListener(final int id);

        <T extends View> T findViewById(int id);

        int getGuideTxColorSelected();
        int getGuideTxColorFuture();
        int getGuideTxColorPresent();
        int getGuideTxColorPassed();
        int getGuideBgColorSelected();
        int getGuideBgColorFuture();
        int getGuideBgColorPresent();
        int getGuideBgColorPassed();
        int getGuideFontSize();

        void alignMapItems(boolean isBusyOn, int btnWidth, int btnHeight);

        String getToEmailAddress();

        void setToEmailAddress(String address);

        void setVoiceSound(boolean on);
    };
    /**
     * Single static host reference, null until setNaviInterface is called; most methods here
     * dereference it without a check, so it must be set before naviStart or any UI task runs.
     */
    public static NaviInterface naviInterface;

    public static void setNaviInterface(NaviInterface ui){
        naviInterface = ui;
    }

    /**
     * Per-run tracking state owned by the navigation thread. startNaviThread creates a fresh
     * instance each run, so nothing carries over between runs. currentNode -1 means no node has
     * been matched yet, and flagOnRoute starts true so the first on-route fix does not count as a
     * change.
     */
    private static class CurStatus {
        int currentNode;
        int prevNode;
        LatLon projLoc;
        boolean flagOnRoute;
        boolean flagOnRouteChanged;
        int outOfRouteTimer;
        int phase;

        CurStatus(){
            currentNode = -1;
            prevNode = -1;
            projLoc = null;
            flagOnRoute = true;
            flagOnRouteChanged = false;
            outOfRouteTimer = 0;
            phase = 0;
        }
    }

    /**
     * Returns false only when no nearest node is found, leaving projLoc and phase untouched;
     * otherwise it always sets projLoc and phase. prevNode is saved first so doNaviAction can tell
     * whether the matched node moved since the last fix.
     */
    private static boolean calcCurrentLoc(final LatLon currentLoc, List<WrtNodeInfo> nodeList, CurStatus st) {
        int lastNode = nodeList.size() - 1;
        st.prevNode = st.currentNode;

        // The nearest node comes from the data manager, not from nodeList, and its index is then
        // used directly to index nodeList.
        st.currentNode = WrtDataMgr.findNearestNode(currentLoc);
        if (st.currentNode < 0) {
            return false;
        }

        // The location is projected onto the segment from the matched node to the next one; the
        // final node has no following segment, so it stands in for the projection. Example: with 5
        // nodes lastNode is 4, and a match on node 4 yields node 4's own position.
        if (st.currentNode < lastNode) {
            st.projLoc = MapUtil.getProjectionPoint(currentLoc,
                    nodeList.get(st.currentNode).getLatLng(), nodeList.get(st.currentNode + 1).getLatLng());
        } else {
            st.projLoc = nodeList.get(lastNode).getLatLng();
        }

        // Checks run in priority order: arrival reported by the data manager wins, then a failed
        // projection, and only then the distance tests.
        if (WrtDataMgr.hasArrived()) {
            st.phase = PhaseArrived;
        } else if (st.projLoc == null){
            st.phase = PhaseProjError;
        } else {
            double distance = MapUtil.getDistance(st.projLoc, currentLoc);
            // The test flag overrides the real distance. flagOnRouteChanged is raised only on the
            // true-to-false transition, so the abort message appears once rather than on every
            // fix.
            if (testOutOfRouteFlag) {
                // forced off-route for testing
                st.phase = PhaseTimeoutPause;
                if (st.flagOnRoute) {
                    st.flagOnRoute = false;
                    st.flagOnRouteChanged = true;
                }
            } else if (distance > 50.0d) {
                // more than 50 m away from the route
                st.outOfRouteTimer += naviInterface.getNaviTimer();
                st.phase = PhaseOutOfRoute;
            } else {
                // on the route
                st.outOfRouteTimer = 0;
                if (!st.flagOnRoute) {
                    st.flagOnRoute = true;
                    st.flagOnRouteChanged = true;
                }
                // within 30 m of the destination
                if (MapUtil.getDistance(nodeList.get(lastNode).getLatLng(), currentLoc) <= 30) {
                    st.phase = PhaseArrived;
                } else {
                    st.phase = PhaseOnRoute;
                }
            }
        }
        return true;
    }

    /**
     * Last link drawn in the guide box. startNaviThread resets it to -1 so the first link of a run
     * is always drawn.
     */
    private static int prevLink = -1;
    /**
     * Handles a pending on/off-route transition once (clearing the flag first), then acts on the
     * phase set by calcCurrentLoc. The arrival and stop phases set stopFlag, so the loop ends
     * after the current pass.
     */
    private static void doNaviAction(LatLon currentLoc, CurStatus st, WrtNodeInfo tgtInfo) {
        if (st.flagOnRouteChanged) {
            st.flagOnRouteChanged = false;
            if (!st.flagOnRoute) {
                final String msg = StdUtils.getString(R.string.navi_msg_navi_abort);
                CommModuleIF.getCommInterface().showConfirmDialog(msg);
                TextSpeech.ttsSpeak(msg);
            } else {
                CommModuleIF.getCommInterface().hideMessage(true);
            }
        }
        switch (st.phase) {
            case PhaseOnRoute:
                // The projected point, not the raw fix, is stored, so progress is measured along
                // the route.
                WrtDataMgr.setCurrentInfo(st.projLoc, st.currentNode);
                // The route is redrawn with animation only when the matched node changed, not on
                // every fix.
                if (st.prevNode != st.currentNode) {
                    updateMapView(currentLoc, true);
                }
                postUITask(TASK_UPDATE_DISTANCE);
                // Extra guidance speaks only in paid mode while following the user;
                // exSpeakInterval stays at Integer.MAX_VALUE until updateNaviExSpeakTime copies
                // the host setting.
                if (naviInterface.isPaidMode() && isAutoMovingMode() ) {
                    WrtDataMgr.speakExtraGuide(currentLoc, exSpeakInterval);
                }
                naviRollListview();
                break;

            case PhaseArrived: // Arrived
                // Snaps the current info to the final node so the guide list and distance show the
                // destination.
                WrtDataMgr.setCurrentInfo(tgtInfo.getLatLng(), tgtInfo.getNo());
                final String arrivalText = WrtDataMgr.getArrivalGuideText();
                TextSpeech.ttsSpeak(arrivalText);
                CommModuleIF.getCommInterface().putMessage(arrivalText);
                postUITask(TASK_CHANGE_SEEKBAR_TOEND);
                postUITask(TASK_ROLL_LISTVIEW);
                postUITask(TASK_GUIDE_NOTIFY_DATA_SET_CHANGED);
                postUITask(TASK_UPDATE_DISTANCE);
                // Ends the loop; the thread then clears isRunning after leaving it.
                stopFlag = true;
                updateMapView(tgtInfo.getLatLng(), true);
                break;

            case PhaseOutOfRoute:
                LogEx.putLogF(logId, "navi_error: out of route");
                naviRollListview();
                break;

            case PhaseTimeoutPause:
                LogEx.putLogF(logId, "navi_error: timeout:abort");
                break;

            case PhaseProjError:
                LogEx.putErrorLogF(logId, "navi_error: projectionError");
                break;

            case PhaseTimeoutStop:
                LogEx.putLogF(logId, "navi_error: timeout:stop");
                stopFlag = true;
                postUITask(TASK_GUIDE_NOTIFY_DATA_SET_CHANGED);
                CommModuleIF.getCommInterface().putMessage(R.string.navi_msg_navi_stop);
                break;
        }
    }
    /**
     * Task ids dispatched by the switch inside postUITask's Runnable.
     */
    private static final int TASK_ROLL_LISTVIEW = 1;
    private static final int TASK_NAVI_ROLL_LISTVIEW = 2;
    private static final int TASK_SHOW_RE_SEARCH = 3;
    private static final int TASK_HIDE_RE_SEARCH = 4;
    private static final int TASK_CHANGE_SEEKBAR = 5;
    private static final int TASK_CHANGE_SEEKBAR_TOEND = 6;
    private static final int TASK_GUIDE_NOTIFY_DATA_SET_CHANGED = 7;
    private static final int TASK_UPDATE_DISTANCE = 8;
    private static final int TASK_CLEAR_GUIDEBOX = 9;
    private static final int TASK_SHOW_START_OF_ROUTE = 10;

    /**
     * Posts a Runnable through StdUtils.postTaskAction. The task reads static state such as
     * currentLoc, autoMovingMode and prevLink when it runs, not when it is posted, so it sees the
     * latest values. Any exception is logged and swallowed, so one failing task does not stop
     * later ones.
     */
    private static void postUITask(final int taskid) {
        StdUtils.postTaskAction(new Runnable() {
            public void run() {
                try {
                    int linkNo;
                    switch (taskid) {
                        case TASK_NAVI_ROLL_LISTVIEW:
                        case TASK_ROLL_LISTVIEW:
                            // The two roll tasks differ only in where the link comes from: the
                            // data manager's current link, or a link derived from the last
                            // location stored by updateMapView.
                            if (taskid == TASK_ROLL_LISTVIEW) {
                                linkNo = WrtDataMgr.getCurrentLink();
                            } else {
                                linkNo = WrtDataMgr.getNaviCurrentLink(currentLoc);
                            }
                            if (linkNo >= 0) {
                                // The guide box is rebuilt only when the link changes, but
                                // rotateMap runs every time because the link angle can still be
                                // applied.
                                if (prevLink != linkNo) {
                                    int course = WrtDataMgr.getCourseOfLink(linkNo);
                                    int imageId = WrtImage.getNaviCourseImage(course);
                                    String remainDistText = WrtDataMgr.getRemainingDistanceText(WrtDataMgr.getDistanceOfLink(linkNo), course);
                                    WrtNaviLayout.setNaviListSection(linkNo);
                                    WrtNaviLayout.setNaviDirImage(imageId);
                                    WrtNaviLayout.setNaviDistance(remainDistText);
                                    prevLink = linkNo;
                                }
                                rotateMap();
                            }
                            break;
                        case TASK_CHANGE_SEEKBAR:
                            // When the user has taken manual control, progress is measured at the
                            // first node of the link selected in the list instead of the current
                            // position.
                            if (autoMovingMode) {
                                WrtDataMgr.getProgress();
                            } else {
                                int linkno = WrtNaviLayout.getSelectedLinkNo();
                                WrtDataMgr.getProgressOfNode(WrtDataMgr.getFirstNodeOfLink(linkno));
                            }
                            break;
                        case TASK_CLEAR_GUIDEBOX:
                            WrtNaviLayout.setNaviDirImage(WrtImage.getImageByCourse(-1));
                            WrtNaviLayout.setNaviDistance("");
                            break;
                        case TASK_GUIDE_NOTIFY_DATA_SET_CHANGED:
                            WrtNaviLayout.adapterNaviGuideNotifyDataSetChanged();
                            break;
                        case TASK_UPDATE_DISTANCE:
                            linkNo = WrtDataMgr.getCurrentLink();
                            if (WrtDataMgr.hasArrived()) {
                                // Once arrived, the guide box shows course 71 with a zero distance
                                // and the arrival text, in place of the current link's data.
                                int imageId = WrtImage.getImageByCourse(71);
                                String distanceText = WrtDataMgr.getRemainingDistanceText(0, 71);
                                WrtNaviLayout.setNaviListSection(linkNo);
                                WrtNaviLayout.setNaviDirImage(imageId);
                                WrtNaviLayout.setNaviDistance(distanceText);
                                WrtNaviLayout.setNaviInfo(WrtDataMgr.getArrivalGuideText());
                            } else {
                                int endNode = WrtDataMgr.getLastNodeOfLink(linkNo);
                                LatLon endLoc = WrtDataMgr.getLatLonOfNode(endNode);
                                // Skipped until updateMapView has stored a location. The second
                                // info value is the remaining total, total distance minus distance
                                // already passed.
                                if (currentLoc != null && endLoc != null) {
                                    int course = WrtDataMgr.getCourseOfLink(linkNo);
                                    String remainDistText = WrtDataMgr.getRemainingDistanceText(WrtDataMgr.getRemainDistanceOfLink(linkNo), course);
                                    WrtNaviLayout.setNaviDistance(remainDistText);
                                    WrtNaviLayout.setNaviInfo(WrtDataMgr.getTotalDistance() - WrtDataMgr.getPassedDistance());
                                }
                            }
                            break;
                        case TASK_SHOW_START_OF_ROUTE:
                            // Resets to node 0 and shows link 0; showNaviPoint also leaves
                            // auto-moving mode.
                            WrtDataMgr.setCurrentNode(0);
                            showNaviPoint(0);
                            break;
                    }
                }catch (Exception e){
                    LogEx.putAppErrorLogF("err: %s", e.toString());
                }
            }
        });
    }

    /**
     * Set only by testOutOfRoute and cleared at the start of each navigation thread.
     */
    private static boolean testOutOfRouteFlag = false;
    /**
     * Volatile because it is written by naviStop or on arrival and polled by the navigation
     * thread; it starts true, so nothing counts as running before a thread starts.
     */
    private static volatile boolean stopFlag = true;
    /**
     * True only while the navigation thread is between its start and the end of its loop; naviStop
     * waits on it.
     */
    private static volatile boolean isRunning = false;
    /**
     * True while the map follows the user; false after the user picks a link. In that state the
     * simulation pauses, map rotation is skipped and extra guidance stays silent.
     */
    private static boolean autoMovingMode = true;

    /**
     * Phase codes chosen by calcCurrentLoc and acted on by doNaviAction.
     */
    private static final int PhaseOnRoute = 0;
    private static final int PhaseOutOfRoute = 1;
    private static final int PhaseTimeoutPause = 2;
    private static final int PhaseProjError = 3;
    private static final int PhaseArrived = 4;
    private static final int PhaseTimeoutStop = 9;
    private static int simPoiIdx;
    private static LatLon[] simPoints;

    /**
     * Extra-guide interval handed to speakExtraGuide; effectively never until
     * updateNaviExSpeakTime runs.
     */
    private static int exSpeakInterval = Integer.MAX_VALUE;

    /**
     * Forces the next calculated fix off-route; the flag stays set until the next navigation
     * thread starts.
     */
    public static void testOutOfRoute() {
        testOutOfRouteFlag = true;
    }

    public static void naviRollListview() {
        postUITask(TASK_CHANGE_SEEKBAR);
        postUITask(TASK_NAVI_ROLL_LISTVIEW);
    }

    /**
     * Resets the map to a whole-route view: clears the walk history and old route, sets the node
     * path and fits the map to it. It then adds the from and to exit labels and the route's map
     * symbols before drawing both end points and rendering.
     */
    public static void initRouteMapView(boolean isResultView) {
        MapView mapView = MapView.getMapView();
        mapView.setLocationHistory(null);
        mapView.clearRoute();
        mapView.setPath(WrtDataMgr.getNodeIntArray());
        mapView.adjustMapToPath(isResultView);

        /* update MapView */

        // clear old entrance point
        mapView.clearHighlightStrings();
        // put the highlight string
        for (int i = 0; i < 2; i++) {
            // Pass 0 handles the from point and pass 1 the to point; a label is added only when
            // both the exit position and a non-empty name exist.
            final PointInfo pi = (i == 0) ? WrtDataMgr.getFromPoint() : WrtDataMgr.getToPoint();
            final LatLon exitPoint = pi.getExitLatLon();
            final String exitName = pi.getExitName();
            if (exitPoint != null && exitName != null && !exitName.equals("")) {
                LogEx.putLogF(logId, "HighlightString: %s [EXIT]", exitName);
                mapView.setHighlightString(exitPoint, exitName, "");
            }
        }
        final List<WrtSymbolInfo> mapSymbolList = WrtDataMgr.getMapSymbolList();
        for (WrtSymbolInfo ty : mapSymbolList) {
            LogEx.putLogF(logId, "HighlightString: %s tcode=%s", ty.getName(), ty.getTcode());
            mapView.setHighlightString(ty.getLatLon(), ty.getName(), ty.getTcode());
        }

        mapView.drawFromPoint(WrtDataMgr.getWrtFromLatLon(), false);
        mapView.drawToPoint(WrtDataMgr.getWrtToLatLon(), false);
        // redraw
        mapView.requestRender();
    }

    /**
     * Reports !stopFlag rather than the isRunning field, so it turns false as soon as a stop is
     * requested, even before the thread has finished.
     */
    public static boolean isRunning() {
        return !stopFlag;
    }

    /**
     * Draws the full route, resets the guide views and data manager, and loads the speak interval
     * before anything is announced. It shows a dialog if voice is on but text-to-speech is
     * unavailable, and precomputes simulated points when simulation mode is on.
     */
    public static void naviStart() {
        // draw the route
        final MapView mapView = MapView.getMapView();
        mapView.drawNaviRoute(WrtDataMgr.getLinkAttrIntArray(), false, naviInterface.isPaidMode());
        mapView.setZoom(naviInterface.getNaviZoom());
        WrtNaviLayout.initNaviViews();
        CommModuleIF.getCommInterface().hideMessage(true);
        if (naviInterface.isVoiceSoundOn() && !TextSpeech.enabled()) {
            showTTSErrorDialog();
        }
        WrtDataMgr.initOnNaviStarting(naviInterface.isVibrationOn());
        updateNaviExSpeakTime();
        postUITask(TASK_CLEAR_GUIDEBOX);
        postUITask(TASK_GUIDE_NOTIFY_DATA_SET_CHANGED);
        WrtNaviLayout.setNaviInfo(WrtDataMgr.getTotalDistance());
        // Simulated points are generated once per start and the index is rewound; outside
        // simulation simPoints is null, which the thread uses to choose live GPS.
        if (naviInterface.isNaviSimMode()) {
            simPoints = WrtLib.getSimulateNaviPoint(naviInterface.getNaviZoom(), 256);
            simPoiIdx = 0;
        } else {
            simPoints = null;
            simPoiIdx = 0;
        }
        // Only paid mode tracks the user; otherwise the view jumps to the first link and no thread
        // runs.
        if (naviInterface.isPaidMode()) {
            startNaviThread();
        } else {
            postUITask(TASK_SHOW_START_OF_ROUTE);
        }
    }

    /**
     * Does nothing while the host is busy. It stops navigation first, which blocks until the
     * thread ends, then searches on a new thread from the user's current location. A result of 0
     * opens the route tab; any other result restores the previous from point so it matches the
     * route still held. The busy flag is set for the duration of the search.
     */
    public static void researchWalkRoute() {
        if (!CommModuleIF.getCommInterface().isBusy()) {
            naviStop();
            new Thread(new Runnable() {
                public void run() {
                    CommModuleIF.getCommInterface().setThreadBusyFlag(true);
                    CommModuleIF.getCommInterface().putFlushMessage(R.string.navi_msg_route_search_start);
                    PointInfo newl = CommModuleIF.getCommInterface().getUserLocPointInfo();
                    PointInfo oldl = WrtDataMgr.getFromPoint();
                    WrtDataMgr.setFromPoint(newl);
                    if (WrtLib.searchRoute(newl.getLatLon(), CommModuleIF.getCommInterface().getUUID(), CommModuleIF.getCommInterface().isDebugBuild()) == 0) {
                        naviInterface.showWalkRouteTabView();
                    } else {
                        CommModuleIF.getCommInterface().putFlushMessage(R.string.navi_msg_route_not_found);
                        WrtDataMgr.setFromPoint(oldl);
                    }
                    CommModuleIF.getCommInterface().setThreadBusyFlag(false);
                }
            }).start();
        }
    }

    /**
     * Blocks the caller, polling every 100 ms until the thread clears isRunning, then stops
     * speech; if no thread is running it returns at once.
     */
    public static void naviStop() {
        stopFlag = true;
        while (isRunning) {
            sleep(100);
        }
        WrtDataMgr.stopSpeakGuide();
    }

    public static void rollListView(){
        postUITask(TASK_CHANGE_SEEKBAR);
        postUITask(TASK_ROLL_LISTVIEW);
    }

    public static boolean isAutoMovingMode() {
        return autoMovingMode;
    }

    /**
     * Turning auto mode back on moves the guide list to the data manager's current link.
     */
    public static void setAutoMovingMode(boolean mode) {
        autoMovingMode = mode;
        if (mode) {
            final int linkno = WrtDataMgr.getCurrentLink();
            WrtNaviLayout.setNaviListSection(linkno);
        }
    }

    // Leaves auto-moving mode and shows the start of the given link on the map
    protected static void showNaviPoint(final int linkno) {
        // Leaving auto mode pauses simulation and rotation, then highlights the route up to the
        // given link and pans to its first node. Errors such as a bad link number are only logged.
        try {
            setAutoMovingMode(false);
            final int currentNode = WrtDataMgr.getFirstNodeOfLink(linkno);
            final WrtNodeInfo nodeInfo = WrtDataMgr.getNodeInfo(currentNode);
            final MapView mapView = MapView.getMapView();
            mapView.drawNaviRoute(WrtDataMgr.getLinkAttrIntArray(linkno), false, naviInterface.isPaidMode());
            mapView.animateMoveTo(nodeInfo.getLatLng(), null);
            postUITask(TASK_CHANGE_SEEKBAR);
        } catch (final Exception e) {
            LogEx.putErrorLogF(logId, "showNaviPoint: %s", e.toString());
        }
    }

    /**
     * Last location given to updateMapView, read later by posted UI tasks; null until the first
     * update.
     */
    private static LatLon currentLoc = null;

    /**
     * Log channel id used by every log call here, shared with TextSpeech through setLogId.
     */
    private static int logId;
    public static void setLogId(final int id){
        logId = id;
        TextSpeech.setLogId(id);
    }

    /**
     * Skips simulated points whose index lies before the current node, so the simulation never
     * steps backward; returns without moving once the points run out. Example: if the current node
     * is 5 and the next points have indexes 3, 4 and 5, it feeds the point with index 5 as the
     * fake GPS fix.
     */
    private static void setNextSimPoint() {
        if (simPoints == null || simPoiIdx >= simPoints.length) return;
        while (simPoints[simPoiIdx].getIndex() < WrtDataMgr.getCurrentNode()) {
            simPoiIdx++;
            if (simPoiIdx >= simPoints.length) return;
        }
        LatLon currentLoc = simPoints[simPoiIdx];
        simPoiIdx++;
        GPSLib.setFakeLoc(currentLoc);
        if (naviInterface.isWalkTrail() == true) {
            ArrayList<LatLon> history = new ArrayList<LatLon>();
            for (int i = 0; i < simPoiIdx; i++) {
                // The trail drops a point that lies under 10 m from the point before it in the
                // array, comparing neighbours rather than the last kept point.
                if (i > 0 && (int) MapUtil.getDistance(simPoints[i-1], simPoints[i]) < 10) continue;
                history.add(simPoints[i]);
            }
            LatLon[] llarr = history.toArray(new LatLon[history.size()]);
            MapView.getMapView().setLocationHistory(llarr);
        }
    }

    /**
     * Runs one navigation session: resets the per-run state, waits 1 s, then polls once per
     * getNaviTimer interval until stopFlag is set. After the loop in simulation mode, it clears
     * the fake location and schedules a restart 10 s later, but only if the navigation view still
     * exists and simulation mode is still on with nothing running.
     */
    private static void startNaviThread() {
        new Thread(new Runnable() {
            public void run() {
                LatLon fromLoc = GPSLib.getLastLoc();
                final LatLon fromPoint = WrtDataMgr.getFromLatLng();

                CurStatus st = new CurStatus();
                stopFlag = false;
                isRunning = true;
                testOutOfRouteFlag = false;
                prevLink = -1;
                autoMovingMode = true;

                if (simPoints == null) {
                    // not simulating and far from the start point: show the start of the route
                    if ((int) MapUtil.getDistance(fromLoc, fromPoint) > 30) {
                        postUITask(TASK_SHOW_START_OF_ROUTE);
                    }
                }

                // Clears the stored position so progress starts fresh; the final node of the list
                // is the arrival target handed to doNaviAction.
                WrtDataMgr.setCurrentInfo(null, -1);
                final List<WrtNodeInfo> nodeList = WrtDataMgr.getNodeList();
                final WrtNodeInfo tgtInfo = WrtDataMgr.getNodeInfo(nodeList.size() - 1);

                sleep(1000);
                while (!stopFlag) {
                    if (simPoints != null) {
                        // In simulation the loop idles while the user has manual control, so
                        // points are not consumed.
                        if (!isAutoMovingMode()) {
                            sleep(naviInterface.getNaviTimer());
                            continue;
                        }
                        setNextSimPoint();
                    } else if (GPSLib.getSpeedLastTwo() > 20) {
                        sleep(naviInterface.getNaviTimer());
                        continue;
                    }
                    LocationInfo locinfo = GPSLib.getLastLocationInfo();
                    LatLon curLoc = locinfo.getLatLng();
                    if (curLoc != null) {
                        updateMapView(curLoc, false);
                        // A false result means no node matched; the fix is ignored and the loop
                        // just sleeps.
                        if (calcCurrentLoc(curLoc, nodeList, st) == false) {
                            LogEx.putLogF(logId, "navi: not started.");
                        } else {
                            WrtDataMgr.setCurrentNode(st.currentNode);
                            WrtLib.addUserLocInfo(curLoc, locinfo.getInfo());
                            doNaviAction(curLoc, st, tgtInfo);
                        }
                    }

                    sleep(naviInterface.getNaviTimer());
                }
                LogEx.putLogF(logId, "navi ends.");
                isRunning = false;
                if (simPoints != null) {
                    simPoints = null;
                    GPSLib.setFakeLoc(null);
                    // No restart is scheduled once the navigation view is gone.
                    if (naviInterface.findViewById(R.id.navi_back_button) == null) return;
                    StdUtils.postDelayedTaskAction(new Runnable() {
                        public void run() {
                            if (naviInterface.isNaviSimMode() && !isRunning) {
                                naviStart();
                            }
                        }
                    }, 10000);
                }
            }
        }).start();
    }
    /**
     * An interrupt is logged and ignored, so the sleep may return early.
     */
    private static void sleep(long msec) {
        try { Thread.sleep(msec); } catch (final InterruptedException e) {
            LogEx.putAppErrorLogF("err: %s", e.toString());
        }
    }

    /**
     * Stores the location for later UI tasks; anime also redraws the route before the current
     * point is drawn, with following turned on only in auto mode.
     */
    public static void updateMapView(LatLon curLoc, boolean anime) {
        currentLoc = curLoc;
        final MapView mapView = MapView.getMapView();
        if (anime) {
            mapView.drawNaviRoute(WrtDataMgr.getLinkAttrIntArray(), false, naviInterface.isPaidMode());
        }
        mapView.drawCurPoint(curLoc, isAutoMovingMode());
    }

    /**
     * Rotates only when compass rotation is off and the map follows the user; a negative angle
     * means no angle is available, and the map turns by the negated link angle.
     */
    private static void rotateMap() {
        MapView mapView = MapView.getMapView();
        if (!naviInterface.isAutoCompassMapRotate() && isAutoMovingMode()) {
            float angle = WrtDataMgr.getCurrentLinkAngle();
            if (angle < 0) return;
            mapView.animaRotaTo(-angle);
        }
    }

    /**
     * Warning-only dialog with a single OK button and no action.
     */
    static void showTTSErrorDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(StdUtils.getActivity(),R.style.suggest_ThemeAppCompatAlertDialog);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle(R.string.cmn_confirm);
        builder.setMessage(R.string.cmn_msg_tts_error);
        builder.setPositiveButton(R.string.cmn_ok, null);
        builder.show();
    }

    public static void updateNaviExSpeakTime() {
        exSpeakInterval = naviInterface.getNaviExSpeakTime();
    }

    public static void setDemoBtnVisibility(boolean visible) {
        WrtNaviLayout.setDemoBtnVisibility(visible);
    }

    /**
     * The dialog is built inside a posted task. The yes button opens the system location settings,
     * with FLAG_ACTIVITY_NEW_TASK set because the intent is started from the context returned by
     * StdUtils.getContext rather than from the activity.
     */
    public static void showGpsOnDialog() {
        StdUtils.postTaskAction(new Runnable() {
            public void run() {
                final AlertDialog.Builder builder = new AlertDialog.Builder(StdUtils.getActivity());
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle(R.string.app_name);
                builder.setMessage(R.string.gps_msg_open_settings);
                builder.setPositiveButton(R.string.cmn_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Intent settingsIntent = new Intent();
                        settingsIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        StdUtils.getContext().startActivity(settingsIntent);
                    }
                });
                builder.setNegativeButton(R.string.cmn_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });
    }
}
