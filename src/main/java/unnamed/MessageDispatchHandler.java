/*
 * Routes messages posted to one Handler to one of several screens, chosen by the byte kind fixed
 * at construction. Each message is handled on the Looper passed in. handleMessage casts the stored
 * target to the class that kind expects, then acts on msg.what. Most branches react to a confirmed
 * delete: they remove a row from a content provider or a shared static list, then refresh the
 * screen's adapters, counters and the options menu held in TransitUtils.optionsMenu. The map
 * branch instead drives view updates and a background load thread, and the route branch can start
 * a network request in place of a local delete.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.PictureDrawable;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CursorAdapter;

import androidx.preference.PreferenceGroup;

import cn.com.jallevel.demo.svgmap.map.MapActivity;
import cn.com.jallevel.demo.svgmap.map.MapImageView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import jp.co.lorrara.networkreachability.R;
import jp.co.draralor.nrkj.common.DragDropSortListView;
import jp.co.draralor.nrkj.common.RouteBaseTabActivity;
import jp.co.draralor.nrkj.config.BusListActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.coupon.CouponWebViewActivity;
import jp.co.draralor.nrkj.myData.MyTimetableActivity2;
import jp.co.draralor.nrkj.provider.StationHistoryProvider;
import jp.co.draralor.nrkj.timer.TimerSettingRegistrationRouteActivity;

/**
 * Handler shared by several components; {@link #kind} selects which type {@link #target} has
 * and how messages are dispatched to it.
 */
public final class MessageDispatchHandler extends Handler {
    /**
     * Fixed per instance; kinds 1, 2, 4, 6 and 8 have their own branch, and every other value
     * falls to the timer-screen branch.
     */
    public final byte kind;
    /**
     * Held as Object and cast only in handleMessage, so a target whose class does not match kind
     * fails with ClassCastException when a message is dispatched, not here.
     */
    public final Object target;

    /**
     * The caller picks the looper, which decides the thread that runs handleMessage and so the
     * thread that touches the target's views.
     */
    public MessageDispatchHandler(Object obj, Looper looper, byte b) {
        super(looper);
        kind = b;
        target = obj;
    }

    /**
     * The switch has only a default, so every kind posts exactly as the base Handler does.
     */
    @Override // android.os.Handler
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        switch (kind) {
            default:
                return super.sendMessageAtTime(msg, uptimeMillis);
        }
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        // Each case ends in a return, so no branch runs on into the next.
        switch (kind) {
            case 1: {
                BusListActivity busListActivity = (BusListActivity) this.target;
                // Only what 1 does anything for this screen; other codes are ignored.
                if (msg.what == 1) {
                    int position = busListActivity.deleteIndex;
                    // A negative deleteIndex leaves the list untouched.
                    if (position >= 0 && position < SettingActivity.corpList.items.size()) {
                        SettingActivity.corpList.items.remove(position);
                    }
                    DragDropSortListView listView = busListActivity.listView;
                    BusListAdapter busListAdapter = busListActivity.adapter;
                    // The drag handle id is refreshed from the adapter, and the same adapter is
                    // set again so the list rebinds to the shortened data.
                    listView.handleId = busListAdapter.getHandleId();
                    listView.setAdapter(busListAdapter);
                    busListActivity.updateEmptyState();
                    busListActivity.onPrepareOptionsMenu(TransitUtils.optionsMenu);
                }
                return;
            }
            case 2: {
                CouponWebViewActivity couponActivity = (CouponWebViewActivity) this.target;
                if (msg.what == 1) {
                    try {
                        Intent intent = new Intent();
                        String string = CouponWebViewActivity.targetUrl;
                        // Result code 101 is returned with an empty Intent; any exception while
                        // setting the result or finishing is only logged.
                        couponActivity.setResult(101, intent);
                        couponActivity.finish();
                    } catch (Exception e) {
                        AppHelper.logException(e);
                    }
                }
                return;
            }
            case 4: {
                MapActivity mapActivity = (MapActivity) this.target;
                // Any exception from any what below, including a null cached picture, ends in the
                // catch that finishes the activity with an error.
                try {
                    switch (msg.what) {
                        case 0:
                            // Lists are hidden first; views are built only once mapPicture is
                            // known, and the station list comes last.
                            mapActivity.hideListViews();
                            // When no picture is set yet, the shared cached picture is used. Its
                            // size is stored in static fields shared by every MapActivity. A null
                            // cache throws here and lands in the catch. The map views read both.
                            if (mapActivity.mapPicture == null) {
                                mapActivity.mapPicture = MapCacheManager.cachedPicture;
                                MapActivity.mapWidth = mapActivity.mapPicture.getWidth();
                                MapActivity.mapHeight = mapActivity.mapPicture.getHeight();
                            }
                            mapActivity.buildMapViews();
                            mapActivity.buildStationList();
                            return;
                        case 1:
                            mapActivity.hideMessage();
                            return;
                        case 2:
                            mapActivity.showMessage(true);
                            return;
                        case 3:
                            mapActivity.showMessage(false);
                            return;
                        // Centers the zoom view on centerPoint and loads the shape for
                        // centerStationName; a fresh MapTask load starts only when a reveal is
                        // pending.
                        case 4: {
                            MapImageView netZoomView = mapActivity.mapView;
                            if (netZoomView != null) {
                                PointF2 center = mapActivity.centerPoint;
                                netZoomView.smoothCenterOn(center.x, center.y, true);
                            }
                            ShapePreviewView stationImageView = mapActivity.mapImageView;
                            if (stationImageView != null) {
                                stationImageView.loadShape(mapActivity.centerStationName);
                                ShapePreviewView currentImageView = mapActivity.mapImageView;
                                if (currentImageView != null && currentImageView.pendingReveal) {
                                    try {
                                        Thread thread = mapActivity.loadThread;
                                        // Joining blocks this looper's thread until a previous
                                        // live load finishes, so the new thread starts after it;
                                        // if the wait is interrupted, that is logged and the new
                                        // thread starts anyway.
                                        if (thread != null && thread.isAlive()) {
                                            mapActivity.loadThread.join();
                                        }
                                    } catch (InterruptedException e) {
                                        AppHelper.logException(e);
                                    }
                                    MapTask task = new MapTask(mapActivity, (byte) 0);
                                    mapActivity.loadThread = new Thread(task);
                                    mapActivity.loadThread.start();
                                }
                            }
                            return;
                        }
                        case 7: {
                            // The picture is rendered only after awaitLoadThread returns; a null
                            // image view skips the render but not the wait.
                            mapActivity.awaitLoadThread();
                            ShapePreviewView stationImageView = mapActivity.mapImageView;
                            if (stationImageView != null) {
                                stationImageView.renderPicture();
                            }
                            return;
                        }
                        // Toggles markersEnabled on a view with a pending reveal. Example: false
                        // becomes true and the cached pictureDrawable is shown if present, else
                        // the picture is rendered; true becomes false and the picture is always
                        // re-rendered. Both ways end with revealIfHidden.
                        case 8: {
                            ShapePreviewView stationImageView = mapActivity.mapImageView;
                            if (stationImageView == null || !stationImageView.pendingReveal) {
                                return;
                            }
                            if (!stationImageView.markersEnabled) {
                                stationImageView.markersEnabled = true;
                                PictureDrawable topImageDrawable = stationImageView.pictureDrawable;
                                if (topImageDrawable != null) {
                                    stationImageView.setImageDrawable(topImageDrawable);
                                    stationImageView.revealIfHidden();
                                    return;
                                }
                                stationImageView.renderPicture();
                                stationImageView.revealIfHidden();
                                return;
                            } else if (stationImageView.markersEnabled) {
                                stationImageView.markersEnabled = false;
                                stationImageView.renderPicture();
                                stationImageView.revealIfHidden();
                                return;
                            } else {
                                return;
                            }
                        }
                        case 9: {
                            // Unlike what 8, this never flips markersEnabled; with a pending
                            // reveal and markers off, it shows the cached drawable, or renders
                            // when none is cached.
                            ShapePreviewView stationImageView = mapActivity.mapImageView;
                            if (stationImageView != null && stationImageView.pendingReveal && !stationImageView.markersEnabled) {
                                PictureDrawable topImageDrawable = stationImageView.pictureDrawable;
                                if (topImageDrawable != null) {
                                    stationImageView.setImageDrawable(topImageDrawable);
                                    return;
                                } else {
                                    stationImageView.renderPicture();
                                    return;
                                }
                            } else {
                                return;
                            }
                        }
                        case 12: {
                            int screenWidth = MapActivity.screenWidth;
                            // No dialog is built once the activity is finishing, since its window
                            // is going away.
                            if (mapActivity.isFinishing()) {
                                return;
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(mapActivity);
                            builder.setIcon(R.drawable.alert_dialog_change);
                            builder.setTitle(R.string.app_name);
                            builder.setMessage(R.string.map_no_update2_alert_message);
                            // The OK button's listener is created with kind 13; the dialog sets no
                            // other button.
                            builder.setPositiveButton(R.string.btn_ok, new ButtonClickListener2((byte) 13));
                            builder.show();
                            return;
                        }
                        default:
                            return;
                    }
                } catch (Exception e) {
                    // Covers every what above, so the activity is finished rather than left with
                    // partly built map views.
                    int screenWidth = MapActivity.screenWidth;
                    mapActivity.finishWithError();
                    return;
                }
            }
            case 6: {
                MyTimetableActivity2 timeTableActivity = (MyTimetableActivity2) this.target;
                // Only what 1 acts; the row to delete is the activity's selectedId in either mode.
                if (msg.what == 1) {
                    Cursor cursor = null;
                    // History mode first trims the timetable history and then deletes from it;
                    // otherwise the row is deleted from the saved-timetable provider.
                    if (timeTableActivity.historyMode) {
                        Context context = timeTableActivity.context;
                        // Keep only the newest 50 history rows
                        try {
                            StationHistoryProvider.timetableHistoryLimit = "1000000";
                            cursor = context.getContentResolver().query(TimetableHistoryContract.CONTENT_URI, new String[]{"_id"}, null, null, null);
                            int count = cursor.getCount();
                            int columnIndex = cursor.getColumnIndex("_id");
                            // Trimming needs a found _id column and more than 50 rows. Example:
                            // with count 53 the walk starts at the last row and moves back,
                            // deleting 3 rows, the last three in cursor order, until 50 + 3 equals
                            // 53.
                            if (columnIndex >= 0 && count > 50) {
                                cursor.moveToLast();
                                int removed = 0;
                                while (50 + removed < count) {
                                    String idText = cursor.getString(columnIndex);
                                    int id = -1;
                                    try {
                                        // A non-numeric id leaves id at -1, and that URI is still
                                        // passed to delete; a failure of one delete is logged and
                                        // the walk goes on.
                                        id = Integer.parseInt(idText);
                                    } catch (Exception ignored) {
                                    }
                                    Uri withAppendedId = ContentUris.withAppendedId(TimetableHistoryContract.CONTENT_URI, id);
                                    if (withAppendedId != null) {
                                        try {
                                            context.getContentResolver().delete(withAppendedId, null, null);
                                        } catch (Exception e) {
                                            AppHelper.logException(e);
                                        }
                                    }
                                    cursor.moveToPrevious();
                                    removed++;
                                }
                            }
                        } catch (Exception e) {
                            // A failed query or count, a null cursor included, is logged and ends
                            // the trim, but the selected row below is still deleted.
                            AppHelper.logException(e);
                        } finally {
                            // Closed in finally so the cursor is released even when trimming stops
                            // early.
                            if (cursor != null) {
                                cursor.close();
                            }
                        }

                        Uri selectedUri = ContentUris.withAppendedId(TimetableHistoryContract.CONTENT_URI, timeTableActivity.selectedId);
                        timeTableActivity.getContentResolver().delete(selectedUri, null, null);
                        // The alternate count is reduced by one for the row just deleted, because
                        // the lists are reloaded only later by reloadCursors.
                        timeTableActivity.setStatusText(timeTableActivity.trainDiagramList.getItemCount(), timeTableActivity.trainDiagramListAlt.getItemCount() - 1, timeTableActivity.countText, timeTableActivity.statusText, timeTableActivity.historyMode);
                    } else {
                        Uri selectedUri = ContentUris.withAppendedId(MyTimetableContract.CONTENT_URI, timeTableActivity.selectedId);
                        timeTableActivity.getContentResolver().delete(selectedUri, null, null);
                        // Here the main list count is reduced by one instead, mirroring the
                        // history branch.
                        timeTableActivity.setStatusText(timeTableActivity.trainDiagramList.getItemCount() - 1, timeTableActivity.trainDiagramListAlt.getItemCount(), timeTableActivity.countText, timeTableActivity.statusText, timeTableActivity.historyMode);
                    }
                    timeTableActivity.reloadCursors();
                    // Counts are read again after reloadCursors, and a missing list counts as 0.
                    timeTableActivity.setCountText(timeTableActivity.trainDiagramList != null ? timeTableActivity.trainDiagramList.getItemCount() : 0, timeTableActivity.trainDiagramListAlt != null ? timeTableActivity.trainDiagramListAlt.getItemCount() : 0, timeTableActivity.headerText, timeTableActivity.summaryText);
                    timeTableActivity.onPrepareOptionsMenu(TransitUtils.optionsMenu);
                }
                return;
            }
            case 8: {
                RouteBaseTabActivity routeBaseTabActivity = (RouteBaseTabActivity) this.target;
                switch (msg.what) {
                    case 0:
                        // Resets the pending delete id. A later what 1 outside multi mode then
                        // requests with urid=-1.
                        routeBaseTabActivity.pendingDeleteId = -1;
                        return;
                    case 1:
                        // Compact mode deletes locally and rebuilds the list. Otherwise a network
                        // request is sent when the status check or a stored id allows it, and
                        // nothing happens when neither holds.
                        if (routeBaseTabActivity.compactMode) {
                            // The history is trimmed first, then the row at lastDeletedId is
                            // removed.
                            RouteHistoryContract.trimHistory(routeBaseTabActivity.context);
                            Uri historyUri = RouteHistoryContract.CONTENT_URI;
                            Uri withAppendedId = ContentUris.withAppendedId(historyUri, routeBaseTabActivity.lastDeletedId);
                            routeBaseTabActivity.getContentResolver().delete(withAppendedId, null, null);
                            MultiTypeAdapter2 multiAdapter = routeBaseTabActivity.routeAdapter;
                            if (multiAdapter != null) {
                                multiAdapter.getCount();
                            }
                            CursorAdapter historyAdapter = routeBaseTabActivity.sortableAdapter;
                            // The footer gets the old adapter's count minus one, since the requery
                            // below has not run yet; with no adapter it gets 0.
                            routeBaseTabActivity.updateFooterText(historyAdapter != null ? historyAdapter.getCount() - 1 : 0, routeBaseTabActivity.rowHeaderView, routeBaseTabActivity.rowCountView, routeBaseTabActivity.compactMode, routeBaseTabActivity.routeList, false);
                            Cursor historyCursor = routeBaseTabActivity.getContentResolver().query(historyUri, null, null, null, null);
                            if (historyCursor != null) {
                                // All three views bind the same route_history column;
                                // getColumnIndexOrThrow throws if that column is missing, and
                                // nothing in this branch catches it.
                                String[] strArr = {"route_history", "route_history", "route_history"};
                                int[] iArr = {jp.co.draralor.nrkj.R.id.id_090497, com.google.firebase.abt.R.id.time, jp.co.draralor.nrkj.R.id.id_090ca7};
                                // The icon setting is carried over from the old adapter so the
                                // rebuilt list keeps it.
                                boolean showIcons = routeBaseTabActivity.sortableAdapter != null && routeBaseTabActivity.sortableAdapter.showIcons;
                                SortableCursorAdapter adapter = new SortableCursorAdapter(routeBaseTabActivity, jp.co.draralor.nrkj.R.layout.layout_0c020f, historyCursor, strArr, iArr, 0);
                                adapter.viewIds = iArr;
                                adapter.boundCursor = historyCursor;
                                if (adapter.columnIndices == null) {
                                    adapter.columnIndices = new int[strArr.length];
                                }
                                for (int i = 0; i < strArr.length; i++) {
                                    adapter.columnIndices[i] = historyCursor.getColumnIndexOrThrow(strArr[i]);
                                }
                                adapter.parsedInfo = null;
                                // offset is also handed to the list as its drag handle id, so the
                                // two stay in step.
                                adapter.offset = jp.co.draralor.nrkj.R.id.id_09060a;
                                adapter.showIcons = showIcons;
                                adapter.rebuildPositions();
                                routeBaseTabActivity.sortableAdapter = adapter;
                                DragDropSortListView dragDropSortListView = routeBaseTabActivity.dragListView;
                                dragDropSortListView.handleId = adapter.offset;
                                dragDropSortListView.setAdapter(adapter);
                                // The previous cursor is closed only after the new adapter is
                                // installed, and never when it is the same cursor or already
                                // closed.
                                Cursor oldCursor = historyAdapter != null ? historyAdapter.getCursor() : null;
                                if (oldCursor != null && oldCursor != historyCursor && !oldCursor.isClosed()) {
                                    oldCursor.close();
                                }
                                // The second adapter is created once, lazily, and only when
                                // LanguageUtils.isJapanese is true; its list is then registered
                                // for the context menu.
                                if (routeBaseTabActivity.routeAdapter == null && LanguageUtils.isJapanese()) {
                                    MultiTypeAdapter2 newMultiAdapter = routeBaseTabActivity.routeAdapter = new MultiTypeAdapter2(routeBaseTabActivity, routeBaseTabActivity, (byte) 5);
                                    routeBaseTabActivity.primaryList.setAdapter(newMultiAdapter);
                                    routeBaseTabActivity.registerForContextMenu(routeBaseTabActivity.primaryList);
                                }
                            }
                            MultiTypeAdapter2 currentMultiAdapter = routeBaseTabActivity.routeAdapter;
                            // Header counts are taken after the rebuild, a missing adapter
                            // counting as 0.
                            int multiCount = currentMultiAdapter != null ? currentMultiAdapter.getCount() : 0;
                            CursorAdapter currentHistoryAdapter = routeBaseTabActivity.sortableAdapter;
                            routeBaseTabActivity.updateHeaderText(multiCount, currentHistoryAdapter != null ? currentHistoryAdapter.getCount() : 0, routeBaseTabActivity.headerView, routeBaseTabActivity.summaryView, routeBaseTabActivity.routeList);
                            routeBaseTabActivity.onPrepareOptionsMenu(TransitUtils.optionsMenu);
                            return;
                        } else if (TransitUtils.checkValidStatus() || AppSettings.hasStorageId()) {
                            // validOnce is set before the request goes out. %d formats the id with
                            // no grouping, so pendingDeleteId 42 gives the suffix
                            // &c=110&p=60&bd=1&urid=42, which concat3 joins with the search URL
                            // and SettingActivity's query params.
                            TransitUtils.validOnce = true;
                            Object[] objArr = new Object[3];
                            String format = String.format(Locale.JAPAN, "&c=110&p=60&bd=1&urid=%d", Integer.valueOf(routeBaseTabActivity.pendingDeleteId));
                            Locale locale = Locale.ROOT;
                            String str = CommonUtils.concat3(AppSettings.buildSearchUrl(true, true), SettingActivity.getQueryParams(), format);
                            // Request type 26 is stored on the activity and also passed as the
                            // task's third argument.
                            routeBaseTabActivity.requestType = 26;
                            // The task is kept in httpTask before it runs and receives the
                            // activity, the URL and 26, in that order.
                            TicketTask ticketTask = routeBaseTabActivity.httpTask = new TicketTask(routeBaseTabActivity);
                            objArr[0] = routeBaseTabActivity;
                            objArr[1] = str;
                            objArr[2] = 26;
                            ticketTask.execute(objArr);
                            return;
                        } else {
                            return;
                        }
                    default:
                        return;
                }
            }
            default: {
                // Any kind without its own case lands here, so the target must be the timer
                // registration screen.
                TimerSettingRegistrationRouteActivity timerActivity = (TimerSettingRegistrationRouteActivity) this.target;
                if (msg.what == 1) {
                    // Deletes the timer row, then compares its id with the one stored under
                    // TIMER_SETTING_FAVORITE.
                    Uri withAppendedId = ContentUris.withAppendedId(TimerContract.CONTENT_URI, timerActivity.selectedId);
                    timerActivity.getContentResolver().delete(withAppendedId, null, null);
                    int favoriteId = AppSettings.getInt(0, "TIMER_SETTING_FAVORITE");
                    // The deleted entry was the favorite: promote the first remaining timer
                    if (timerActivity.selectedId == favoriteId) {
                        ArrayList timers = EventUtil.readAlarmTimers(timerActivity.getContentResolver(), timerActivity, null);
                        // When no timers remain, the stored favorite is left as it was.
                        if (timers.size() > 0) {
                            AppSettings.saveInt(((ResultItem) timers.get(0)).id, "TIMER_SETTING_FAVORITE");
                        }
                    }
                    // Reloading and the menu refresh run whether or not the favorite changed.
                    timerActivity.loadRoutes();
                    timerActivity.onPrepareOptionsMenu(TransitUtils.optionsMenu);
                }
                return;
            }
        }
    }
}
