/*
 * Serves SQLite tables (stations, route and timetable history, saved routes and timetables,
 * coupons, alarms, timers, memos, routes) through the ContentProvider interface, with one database
 * file per language picked by LanguageUtils.getLanguageIndex() on each call. A static UriMatcher
 * turns each URI into a code, odd for a whole table and even for one row with a numeric id, and
 * query, getType, insert, bulkInsert, delete and update each switch on that code. Inserts keep one
 * row per key by calling this provider's own delete before inserting, and every write stamps
 * updated_at, the default sort key of query.
 */
package jp.co.draralor.nrkj.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import jp.co.draralor.nrkj.R;

import unnamed.AlarmContract;
import unnamed.AppDatabaseHelper;
import unnamed.AppSettings;
import unnamed.CommonUtils;
import unnamed.CouponContract;
import unnamed.LanguageUtils;
import unnamed.ListUtils;
import unnamed.MemoContract;
import unnamed.MultiHandler;
import unnamed.MyRouteContract;
import unnamed.MyTimetableContract;
import unnamed.RouteContract;
import unnamed.RouteHistoryContract;
import unnamed.StationsContract;
import unnamed.StringBuilderUtils;
import unnamed.TimerContract;
import unnamed.TimetableHistoryContract;

/**
 * onCreate must run before any other method, because every database access goes through the apdbh
 * list it fills. Besides that list, the only state shared between calls is the two static one-shot
 * limit fields read by query.
 */
public class StationHistoryProvider extends ContentProvider {

    /**
     * Built once in the static block and shared by all instances. An unregistered URI makes match
     * return UriMatcher.NO_MATCH (-1), and every switch in this class sends that to its default
     * branch.
     */
    public static final UriMatcher uriMatcher;

    /**
     * Each projection map lists the columns a caller may request for its table, each mapped to
     * itself. SQLiteQueryBuilder rejects a requested column missing from the map, and a null
     * projection selects every column the map lists.
     */
    public static final HashMap<String, String> routeHistoryProjection;
    public static final HashMap<String, String> timetableHistoryProjection;
    public static final HashMap<String, String> stationProjection;
    public static final HashMap<String, String> myRouteProjection;
    public static final HashMap<String, String> myTimetableProjection;
    public static final HashMap<String, String> couponProjection;
    /**
     * Alarm rows carry the same route_history, preferences, version and mode columns as route
     * history, plus the alarm fields, so the alarm map repeats the route history entries.
     */
    public static final HashMap<String, String> alarmProjection;
    public static final HashMap<String, String> timerProjection;
    public static final HashMap<String, String> memoProjection;
    public static final HashMap<String, String> routeProjection;

    // 次回の経路履歴クエリで使う取得件数（使用後にクリアされる）
    public static String routeHistoryLimit = null;
    // 次回の時刻表履歴クエリで使う取得件数（使用後にクリアされる）
    public static String timetableHistoryLimit = null;

    static {
        // Every path below is registered under this one authority, so a URI with any other
        // authority yields NO_MATCH.
        String uriString = AppSettings.providerAuthority;
        // 駅履歴/登録駅
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Codes come in pairs: the bare path (odd) addresses the whole table and path/# (even) one
        // row. '#' matches only a numeric segment, so 'stations/abc' does not match. The case
        // numbers in every switch below depend on these exact values.
        uriMatcher.addURI(uriString, "stations", 1);
        uriMatcher.addURI(uriString, "stations/#", 2);
        // 経路履歴
        uriMatcher.addURI(uriString, "routeHistorys", 3);
        // Route history item URIs are matched here, but insert and bulkInsert accept only the
        // collection code 3; item codes reach only query, getType, delete and update.
        uriMatcher.addURI(uriString, "routeHistorys/#", 4);
        // 時刻表履歴
        uriMatcher.addURI(uriString, "timetableHistorys", 5);
        uriMatcher.addURI(uriString, "timetableHistorys/#", 6);
        // 登録ルート
        uriMatcher.addURI(uriString, "myroute", 7);
        uriMatcher.addURI(uriString, "myroute/#", 8);
        // 登録時刻表
        uriMatcher.addURI(uriString, "mytimetable", 9);
        uriMatcher.addURI(uriString, "mytimetable/#", 10);
        // クーポン
        uriMatcher.addURI(uriString, "couponmanager", 11);
        uriMatcher.addURI(uriString, "couponmanager/#", 12);
        // アラーム
        uriMatcher.addURI(uriString, "alarms", 13);
        uriMatcher.addURI(uriString, "alarms/#", 14);
        // タイマー
        uriMatcher.addURI(uriString, "timers", 15);
        uriMatcher.addURI(uriString, "timers/#", 16);
        // メモ
        uriMatcher.addURI(uriString, "memos", 17);
        uriMatcher.addURI(uriString, "memos/#", 18);
        // ルート
        uriMatcher.addURI(uriString, "routes", 19);
        uriMatcher.addURI(uriString, "routes/#", 20);

        // 駅履歴/登録駅
        stationProjection = new HashMap<>();
        // Column names pass through unchanged. A column not put into this map cannot be requested
        // through query, even if the table has it.
        stationProjection.put("_id", "_id");
        stationProjection.put("name", "name");
        stationProjection.put("count", "count");
        stationProjection.put("name_ja", "name_ja");

        // 経路履歴
        routeHistoryProjection = new HashMap<>();
        // route_history is the key insert uses to replace an older identical entry; the other
        // columns travel with it and are returned as stored.
        routeHistoryProjection.put("_id", "_id");
        routeHistoryProjection.put("route_history", "route_history");
        routeHistoryProjection.put("preferences", "preferences");
        routeHistoryProjection.put("appversion", "appversion");
        routeHistoryProjection.put("cgiversion", "cgiversion");
        routeHistoryProjection.put("seishun18_mode", "seishun18_mode");
        routeHistoryProjection.put("zipangu_mode", "zipangu_mode");

        // 時刻表履歴
        timetableHistoryProjection = new HashMap<>();
        // Same layout as route history, minus the two mode columns, with timetable_history as the
        // replacement key.
        timetableHistoryProjection.put("_id", "_id");
        timetableHistoryProjection.put("timetable_history", "timetable_history");
        timetableHistoryProjection.put("preferences", "preferences");
        timetableHistoryProjection.put("appversion", "appversion");
        timetableHistoryProjection.put("cgiversion", "cgiversion");

        // 登録ルート
        myRouteProjection = new HashMap<>();
        // Saved routes expose only _id and name, and name is the key that insert replaces by.
        myRouteProjection.put("_id", "_id");
        myRouteProjection.put("name", "name");

        // 登録時刻表
        myTimetableProjection = new HashMap<>();
        myTimetableProjection.put("_id", "_id");
        myTimetableProjection.put("name", "name");

        // クーポン
        couponProjection = new HashMap<>();
        couponProjection.put("_id", "_id");
        // coupon_history is both the only data column exposed and the key that insert replaces by.
        couponProjection.put("coupon_history", "coupon_history");

        // アラーム
        alarmProjection = new HashMap<>();
        // Alarms are keyed by route_history in insert, like the route history table, so a second
        // alarm with the same route string replaces the first.
        alarmProjection.put("_id", "_id");
        alarmProjection.put("route_history", "route_history");
        alarmProjection.put("preferences", "preferences");
        alarmProjection.put("appversion", "appversion");
        alarmProjection.put("cgiversion", "cgiversion");
        alarmProjection.put("seishun18_mode", "seishun18_mode");
        alarmProjection.put("zipangu_mode", "zipangu_mode");
        alarmProjection.put("current_keiro", "current_keiro");
        alarmProjection.put("station_name", "station_name");
        alarmProjection.put("datetime", "datetime");
        alarmProjection.put("alarm", "alarm");
        alarmProjection.put("limit_time", "limit_time");
        alarmProjection.put("sound", "sound");
        alarmProjection.put("rosen_name", "rosen_name");
        alarmProjection.put("snooze", "snooze");
        alarmProjection.put("silent", "silent");
        alarmProjection.put("etc_int", "etc_int");
        alarmProjection.put("etc_text", "etc_text");

        // タイマー
        timerProjection = new HashMap<>();
        timerProjection.put("_id", "_id");
        // timer is the key that insert and bulkInsert replace by.
        timerProjection.put("timer", "timer");
        timerProjection.put("etc_int", "etc_int");
        timerProjection.put("etc_text", "etc_text");

        // メモ
        memoProjection = new HashMap<>();
        memoProjection.put("_id", "_id");
        // date, time, from_station, to_station and cost together form the match that memo inserts
        // replace by; comment, round and the etc columns are not part of it.
        memoProjection.put("date", "date");
        memoProjection.put("time", "time");
        memoProjection.put("from_station", "from_station");
        memoProjection.put("to_station", "to_station");
        memoProjection.put("comment", "comment");
        memoProjection.put("round", "round");
        memoProjection.put("cost", "cost");
        memoProjection.put("etc_int", "etc_int");
        memoProjection.put("etc_text", "etc_text");

        // ルート
        routeProjection = new HashMap<>();
        // Same four columns as the station map, served from the separate routes table.
        routeProjection.put("_id", "_id");
        routeProjection.put("name", "name");
        routeProjection.put("count", "count");
        routeProjection.put("name_ja", "name_ja");
    }

    /**
     * One helper per language, indexed by LanguageUtils.getLanguageIndex(). It stays null until
     * onCreate runs, so any call before that fails with a NullPointerException.
     */
    public ArrayList<AppDatabaseHelper> apdbh = null;

    // 現在の言語のデータベースを書き込み用に開く
    public final SQLiteDatabase getDatabase() {
        // The language index is read at call time, so a language switch between two calls sends
        // them to different database files. The insert paths write through this method, while
        // query reads through getReadableDatabase on the same helper.
        return apdbh.get(LanguageUtils.getLanguageIndex()).getWritableDatabase();
    }

    @Override
    public final boolean onCreate() {
        int i;
        apdbh = new ArrayList<>();
        // Builds thirteen helpers, indices 0 through 12, in the order getLanguageIndex uses to
        // pick one. No database file is opened here; the helpers are only constructed.
        for (i = 0; i < 13; i++) {
            // Index 1 gets the plain file name 'data'; every other index gets 'data_' followed by
            // its entry in LanguageUtils.languageCodes, so languageCodes must hold at least
            // thirteen entries.
            String dbName = (i == 1) ? "data" : "data_" + LanguageUtils.languageCodes[i];
            // All helpers are built with the same schema version 12 and no cursor factory.
            apdbh.add(new AppDatabaseHelper(getContext(), dbName, null, 12));
        }
        // Returning true reports a successful start to the framework.
        return true;
    }

    /**
     * @return FAILのときはnullを返す。
     */
    @Override
    public final Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // Each switch branch sets this builder's table and projection map and, for item URIs, an
        // _id condition; the shared code after the switch runs a single query.
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        uriMatcher.match(uri);
        uri.toString();
        // Stays null, meaning no LIMIT clause, for every table except the two history tables.
        String limit = null;
        switch (uriMatcher.match(uri)) {
            case 1:
                qb.setTables("stations");
                qb.setProjectionMap(stationProjection);
                break;
            case 2:
                qb.setTables("stations");
                qb.setProjectionMap(stationProjection);
                // Segment 1 is the numeric id after 'stations/'. appendWhere ANDs it with any
                // caller selection, so stations/5 with selection 'count > ?' returns row 5 only
                // when its count also matches.
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            case 3:
                qb.setTables("routeHistorys");
                qb.setProjectionMap(routeHistoryProjection);
                // 表示用に指定がある場合以外は、設定値に準ずる
                if (!TextUtils.isEmpty(routeHistoryLimit)) {
                    // routeHistoryLimit is a one-shot override: a caller sets it just before
                    // querying, this branch uses it, and the line after the if/else sets it back
                    // to null.
                    limit = routeHistoryLimit;
                } else {
                    // Without an override, the boolean preference decides. True, which is also the
                    // default when it is unset, gives '50'. False gives '0', and SQLite's LIMIT 0
                    // returns no rows, so the history then reads as empty.
                    limit = String.valueOf(AppSettings.getBoolPrefOrDefault(R.string.text_130ce0, true) ? 50 : 0);
                }
                // Cleared on every match of this code, whether or not it was used, so a value
                // never carries over to a later query. The field is static and shared, so setting
                // it and running the query must not interleave with another thread doing the same.
                routeHistoryLimit = null;
                break;
            case 4:
                qb.setTables("routeHistorys");
                qb.setProjectionMap(routeHistoryProjection);
                // Item queries take the same limit path as the list query, so an override set for
                // the list is used up here if this query runs first.
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                // 表示用に指定がある場合以外は、設定値に準ずる
                if (!TextUtils.isEmpty(routeHistoryLimit)) {
                    limit = routeHistoryLimit;
                } else {
                    limit = String.valueOf(AppSettings.getBoolPrefOrDefault(R.string.text_130ce0, true) ? 50 : 0);
                }
                routeHistoryLimit = null;
                break;
            case 5:
                qb.setTables("timetableHistorys");
                qb.setProjectionMap(timetableHistoryProjection);
                // 表示用に指定がある場合以外は、設定値に準ずる
                if (!TextUtils.isEmpty(timetableHistoryLimit)) {
                    // Same rule as route history, with its own one-shot field and its own
                    // preference key; the default is again '50' rows, or '0' when the preference
                    // is false.
                    limit = timetableHistoryLimit;
                } else {
                    limit = String.valueOf(AppSettings.getBoolPrefOrDefault(R.string.text_130c08, true) ? 50 : 0);
                }
                timetableHistoryLimit = null;
                break;
            case 6:
                qb.setTables("timetableHistorys");
                qb.setProjectionMap(timetableHistoryProjection);
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                // 表示用に指定がある場合以外は、設定値に準ずる
                if (!TextUtils.isEmpty(timetableHistoryLimit)) {
                    limit = timetableHistoryLimit;
                } else {
                    limit = String.valueOf(AppSettings.getBoolPrefOrDefault(R.string.text_130c08, true) ? 50 : 0);
                }
                // Cleared here too, so a timetable override lasts for exactly one timetable query
                // of either form.
                timetableHistoryLimit = null;
                break;
            case 7:
                qb.setTables("myroute");
                qb.setProjectionMap(myRouteProjection);
                break;
            case 8:
                qb.setTables("myroute");
                qb.setProjectionMap(myRouteProjection);
                // The remaining item branches repeat the pattern: the table and projection of
                // their collection code, plus an _id condition taken from path segment 1.
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            case 9:
                qb.setTables("mytimetable");
                qb.setProjectionMap(myTimetableProjection);
                break;
            case 10:
                qb.setTables("mytimetable");
                qb.setProjectionMap(myTimetableProjection);
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            case 11:
                qb.setTables("couponmanager");
                qb.setProjectionMap(couponProjection);
                break;

            case 12:
                qb.setTables("couponmanager");
                qb.setProjectionMap(couponProjection);
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            case 13:
                qb.setTables("alarms");
                qb.setProjectionMap(alarmProjection);
                break;

            case 14:
                qb.setTables("alarms");
                qb.setProjectionMap(alarmProjection);
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            case 15:
                qb.setTables("timers");
                qb.setProjectionMap(timerProjection);
                break;

            case 16:
                qb.setTables("timers");
                qb.setProjectionMap(timerProjection);
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;

            case 17:
                qb.setTables("memos");
                qb.setProjectionMap(memoProjection);
                break;

            case 18:
                qb.setTables("memos");
                qb.setProjectionMap(memoProjection);
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            case 19:
                qb.setTables("routes");
                qb.setProjectionMap(routeProjection);
                break;
            case 20:
                qb.setTables("routes");
                qb.setProjectionMap(routeProjection);
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            default:
                // An unmatched URI is handed to MultiHandler.throwIllegalArgument with an 'Unknown
                // URL : ' message; if control comes back, the caller receives null.
                MultiHandler.throwIllegalArgument(StringBuilderUtils.buildErrorMessage(uri, "Unknown URL : "));
                return null;
        }

        String orderBy;
        // With no caller order, the newest rows come first by updated_at, which every insert and
        // update here stamps. A caller's order replaces this default rather than adding to it.
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = "updated_at DESC";
        } else {
            orderBy = sortOrder;
        }
        try {
            // Reads through the helper for the current language. Only SQLiteException is turned
            // into null, so an IllegalArgumentException from a column outside the projection map
            // still reaches the caller.
            SQLiteDatabase db = apdbh.get(LanguageUtils.getLanguageIndex()).getReadableDatabase();

            // The limit is passed as text. It is null for most tables, '50' or '0' by default for
            // the histories, or whatever string the caller put in a one-shot field.
            Cursor c = qb.query(
                    db,            // The database to query
                    projection,    // The columns to return from the query
                    selection,     // The columns for the where clause
                    selectionArgs, // The values for the where clause
                    null,          // don't group the rows
                    null,          // don't filter by row groups
                    orderBy,        // The sort order
                    limit        // number of items in the DB limit
            );
            // Registers the cursor on the request URI, so the notifyChange calls from insert,
            // delete and update on this URI prompt it to reload.
            c.setNotificationUri(getContext().getContentResolver(), uri);
            return c;
        } catch (SQLiteException e) {
            // A failed open or an SQL error gives null, as the javadoc states, so callers must
            // check the result before using it.
            return null;
        }
    }

    @Override
    public final String getType(Uri uri) {

        // Odd codes return their contract's CONTENT_TYPE for a whole table, and even codes return
        // CONTENT_ITEM_TYPE for a single row.
        switch (uriMatcher.match(uri)) {

            case 1:
                return StationsContract.CONTENT_TYPE;
            case 2:
                return StationsContract.CONTENT_ITEM_TYPE;
            case 3:
                return RouteHistoryContract.CONTENT_TYPE;
            case 4:
                return RouteHistoryContract.CONTENT_ITEM_TYPE;
            case 5:
                return TimetableHistoryContract.CONTENT_TYPE;
            case 6:
                return TimetableHistoryContract.CONTENT_ITEM_TYPE;
            case 7:
                return MyRouteContract.CONTENT_TYPE;
            case 8:
                return MyRouteContract.CONTENT_ITEM_TYPE;
            case 9:
                return MyTimetableContract.CONTENT_TYPE;
            case 10:
                return MyTimetableContract.CONTENT_ITEM_TYPE;
            case 11:
                return CouponContract.CONTENT_TYPE;
            case 12:
                return CouponContract.CONTENT_ITEM_TYPE;
            case 13:
                return AlarmContract.CONTENT_TYPE;
            case 14:
                return AlarmContract.CONTENT_ITEM_TYPE;
            case 15:
                return TimerContract.CONTENT_TYPE;
            case 16:
                return TimerContract.CONTENT_ITEM_TYPE;
            case 17:
                return MemoContract.CONTENT_TYPE;
            case 18:
                return MemoContract.CONTENT_ITEM_TYPE;
            case 19:
                return RouteContract.CONTENT_TYPE;
            case 20:
                return RouteContract.CONTENT_ITEM_TYPE;

            default:
                // Unknown URIs take the same 'Unknown URL : ' path as query; null is returned if
                // control comes back.
                MultiHandler.throwIllegalArgument(StringBuilderUtils.buildErrorMessage(uri, "Unknown URL : "));
                return null;
        }
    }

    /**
     * @return FAILのときはnullを返す。
     */
    @Override
    public final Uri insert(Uri uri, ContentValues initialValues) {
        SQLiteDatabase db;
        String table;
        Uri contentUri;
        long rowID;
        ContentValues values;
        String trg_where;
        String[] trg_where_args;

        // Only collection URIs are accepted, and only those of stations, route history, timetable
        // history, saved routes, saved timetables, coupons, alarms, timers, memos and routes. Item
        // URIs such as stations/3 fall to the default branch.
        switch (uriMatcher.match(uri)) {
            case 1:
                return insertStationOrRoute(uri, initialValues, true);
            case 3:
                // Sanitized first, so only known columns reach SQL. The key check uses
                // initialValues, which gives the same result because sanitizeValues copies
                // route_history whenever it is present.
                values = sanitizeValues(initialValues);
                if (initialValues.containsKey("route_history")) {
                    trg_where = "route_history = ? ";
                    trg_where_args = new String[]{values.getAsString("route_history")};
                    // Deletes any earlier row with the same route_history through this provider's
                    // delete, on the same collection URI and current-language database. The table
                    // thus keeps one row per history string, and a repeated entry comes back with
                    // a new _id at the top of the updated_at order. This delete also sends a
                    // change notification before the insert.
                    delete(uri, trg_where, trg_where_args);
                } else {
                    // A value without the key is rejected before the database is touched.
                    MultiHandler.throwIllegalArgument(StringBuilderUtils.buildErrorMessage(uri, "Failed to insert row into "));
                    return null;
                }
                // Overwrites any updated_at that sanitizeValues took from update_time, so insert
                // always stamps the current time in milliseconds.
                values.put("updated_at", System.currentTimeMillis());
                table = "routeHistorys";
                db = getDatabase();
                // db.insert returns -1 on failure instead of throwing. It runs outside a
                // transaction, so the delete above has already taken effect whatever this returns.
                rowID = db.insert(table, null, values);

                if (rowID > 0) {
                    // For rowID 42, the returned URI is RouteHistoryContract.CONTENT_URI with
                    // '/42' appended; observers of it are notified before it is returned.
                    contentUri = ContentUris.withAppendedId(RouteHistoryContract.CONTENT_URI, rowID);
                    getContext().getContentResolver().notifyChange(contentUri, null);
                    return contentUri;
                }

                MultiHandler.throwIllegalArgument(StringBuilderUtils.buildErrorMessage(uri, "Failed to insert row into "));
                return null;
            case 5:
                values = sanitizeValues(initialValues);
                // Same steps as route history, keyed by timetable_history and written to
                // timetableHistorys.
                if (initialValues.containsKey("timetable_history")) {
                    trg_where = "timetable_history = ? ";
                    trg_where_args = new String[]{values.getAsString("timetable_history")};
                    delete(uri, trg_where, trg_where_args);
                } else {
                    MultiHandler.throwIllegalArgument(StringBuilderUtils.buildErrorMessage(uri, "Failed to insert row into "));
                    return null;
                }
                values.put("updated_at", System.currentTimeMillis());
                table = "timetableHistorys";
                db = getDatabase();
                rowID = db.insert(table, null, values);

                if (rowID > 0) {
                    contentUri = ContentUris.withAppendedId(TimetableHistoryContract.CONTENT_URI, rowID);
                    getContext().getContentResolver().notifyChange(contentUri, null);
                    return contentUri;
                }

                MultiHandler.throwIllegalArgument(StringBuilderUtils.buildErrorMessage(uri, "Failed to insert row into "));
                return null;
            case 7:
                values = sanitizeValues(initialValues);
                // Saved routes are keyed by name, so saving under an existing name replaces that
                // entry and gives it a new _id.
                if (initialValues.containsKey("name")) {
                    trg_where = "name = ? ";
                    trg_where_args = new String[]{values.getAsString("name")};
                    delete(uri, trg_where, trg_where_args);
                } else {
                    MultiHandler.throwIllegalArgument(StringBuilderUtils.buildErrorMessage(uri, "Failed to insert row into "));
                    return null;
                }
                values.put("updated_at", System.currentTimeMillis());
                table = "myroute";
                db = getDatabase();
                rowID = db.insert(table, null, values);

                if (rowID > 0) {
                    contentUri = ContentUris.withAppendedId(MyRouteContract.CONTENT_URI, rowID);
                    getContext().getContentResolver().notifyChange(contentUri, null);
                    return contentUri;
                }

                MultiHandler.throwIllegalArgument(StringBuilderUtils.buildErrorMessage(uri, "Failed to insert row into "));
                return null;
            case 9:
                values = sanitizeValues(initialValues);
                // Saved timetables follow the same name-keyed replacement as saved routes.
                if (initialValues.containsKey("name")) {
                    trg_where = "name = ? ";
                    trg_where_args = new String[]{values.getAsString("name")};
                    delete(uri, trg_where, trg_where_args);
                } else {
                    MultiHandler.throwIllegalArgument(StringBuilderUtils.buildErrorMessage(uri, "Failed to insert row into "));
                    return null;
                }
                values.put("updated_at", System.currentTimeMillis());
                table = "mytimetable";
                db = getDatabase();
                rowID = db.insert(table, null, values);

                if (rowID > 0) {
                    contentUri = ContentUris.withAppendedId(MyTimetableContract.CONTENT_URI, rowID);
                    getContext().getContentResolver().notifyChange(contentUri, null);
                    return contentUri;
                }

                MultiHandler.throwIllegalArgument(StringBuilderUtils.buildErrorMessage(uri, "Failed to insert row into "));
                return null;
            case 11:
                values = sanitizeValues(initialValues);
                // Coupons are keyed by coupon_history; a repeated coupon string replaces its old
                // row.
                if (initialValues.containsKey("coupon_history")) {
                    trg_where = "coupon_history = ? ";
                    trg_where_args = new String[]{values.getAsString("coupon_history")};
                    delete(uri, trg_where, trg_where_args);
                } else {
                    MultiHandler.throwIllegalArgument(StringBuilderUtils.buildErrorMessage(uri, "Failed to insert row into "));
                    return null;
                }
                values.put("updated_at", System.currentTimeMillis());
                table = "couponmanager";
                db = getDatabase();
                rowID = db.insert(table, null, values);

                if (rowID > 0) {
                    contentUri = ContentUris.withAppendedId(CouponContract.CONTENT_URI, rowID);
                    getContext().getContentResolver().notifyChange(contentUri, null);
                    return contentUri;
                }

                MultiHandler.throwIllegalArgument(StringBuilderUtils.buildErrorMessage(uri, "Failed to insert row into "));
                return null;
            case 13:
                values = sanitizeValues(initialValues);
                // Alarms reuse the route_history key, so each alarm row is identified by its route
                // string rather than its time.
                if (initialValues.containsKey("route_history")) {
                    trg_where = "route_history = ? ";
                    trg_where_args = new String[]{values.getAsString("route_history")};
                    delete(uri, trg_where, trg_where_args);
                } else {
                    MultiHandler.throwIllegalArgument(StringBuilderUtils.buildErrorMessage(uri, "Failed to insert row into "));
                    return null;
                }
                values.put("updated_at", System.currentTimeMillis());
                table = "alarms";
                db = getDatabase();
                rowID = db.insert(table, null, values);

                if (rowID > 0) {
                    contentUri = ContentUris.withAppendedId(AlarmContract.CONTENT_URI, rowID);
                    getContext().getContentResolver().notifyChange(contentUri, null);
                    return contentUri;
                }

                MultiHandler.throwIllegalArgument(StringBuilderUtils.buildErrorMessage(uri, "Failed to insert row into "));
                return null;

            case 15:
                values = sanitizeValues(initialValues);
                // Timers are keyed by the timer value itself.
                if (initialValues.containsKey("timer")) {
                    trg_where = "timer = ? ";
                    trg_where_args = new String[]{values.getAsString("timer")};
                    delete(uri, trg_where, trg_where_args);
                } else {
                    MultiHandler.throwIllegalArgument(StringBuilderUtils.buildErrorMessage(uri, "Failed to insert row into "));
                    return null;
                }
                values.put("updated_at", System.currentTimeMillis());
                table = "timers";
                db = getDatabase();
                rowID = db.insert(table, null, values);

                if (rowID > 0) {
                    contentUri = ContentUris.withAppendedId(TimerContract.CONTENT_URI, rowID);
                    getContext().getContentResolver().notifyChange(contentUri, null);
                    return contentUri;
                }

                MultiHandler.throwIllegalArgument(StringBuilderUtils.buildErrorMessage(uri, "Failed to insert row into "));
                return null;
            case 17:
                // Memos are written inside a transaction. delete opens its database through the
                // same helper for the same language, so the delete and the insert are meant to
                // commit together at endTransaction.
                db = getDatabase();
                db.beginTransaction();
                try {
                values = sanitizeValues(initialValues);
                // 同じ日時・区間・金額のメモを置き換える
                trg_where = "date = ? AND time = ? AND from_station = ? AND to_station = ? AND cost = ?";
                // String.valueOf turns a missing field's null into the text 'null'. A memo without
                // cost therefore matches only rows whose cost is the string 'null', not rows with
                // a NULL cost.
                trg_where_args = new String[]{String.valueOf(values.getAsString("date")),
                        String.valueOf(values.getAsString("time")), String.valueOf(values.getAsString("from_station")),
                        String.valueOf(values.getAsString("to_station")), String.valueOf(values.getAsString("cost"))};
                delete(uri, trg_where, trg_where_args);

                values.put("updated_at", System.currentTimeMillis());
                // Uses the db from getDatabase(), the one the transaction was begun on, and the
                // same stamped values as the other tables.
                rowID = db.insert("memos", null, values);
                if (rowID > 0) {
                    contentUri = ContentUris.withAppendedId(MemoContract.CONTENT_URI, rowID);
                    getContext().getContentResolver().notifyChange(contentUri, null);
                    // Marked successful only after a positive row id. Returning from inside try
                    // still runs endTransaction in finally, which then commits the delete and the
                    // insert.
                    db.setTransactionSuccessful();
                    return contentUri;
                }
                // On failure the transaction is left unmarked, so endTransaction in finally rolls
                // back the delete as well.
                MultiHandler.throwIllegalArgument(StringBuilderUtils.buildErrorMessage(uri, "Failed to insert row into "));
                return null;
                } finally {
                    db.endTransaction();
                }
            case 19:
                // Routes take the same name-keyed path as stations, with the table and contract
                // URI switched by the false flag.
                return insertStationOrRoute(uri, initialValues, false);
            default:
                MultiHandler.throwIllegalArgument(StringBuilderUtils.buildErrorMessage(uri, "Unknown URL : "));
                return null;
        }
    }

    /**
     * Performs name-keyed replace-then-insert into stations when isStation is true and into routes
     * otherwise. uri is passed on to delete, so it must be the matching collection URI for the old
     * row to be removed from the right table.
     */
    public final Uri insertStationOrRoute(Uri uri, ContentValues initialValues, boolean isStation) {
        String table;
        Uri contentUri;
        long rowID;
        ContentValues values;

        String trg_where;
        String[] trg_where_args;

        values = sanitizeValues(initialValues);
        // The check uses initialValues; a value without name fails before any delete.
        if (!initialValues.containsKey("name")) {
            MultiHandler.throwIllegalArgument(StringBuilderUtils.buildErrorMessage(uri, "Failed to insert row into "));
            return null;
        }
        trg_where = "name = ? ";
        trg_where_args = new String[]{values.getAsString("name")};
        // Removes the earlier row with that name. Re-inserting station 'X' leaves one 'X' row with
        // a new _id and a fresh updated_at, and a count in the values replaces the old count
        // rather than adding to it.
        delete(uri, trg_where, trg_where_args);
        values.put("updated_at", System.currentTimeMillis());

        // The flag chooses the table here and the contract URI below, so the two always agree.
        table = isStation ? "stations" : "routes";
        SQLiteDatabase db = getDatabase();
        rowID = db.insert(table, null, values);

        if (rowID > 0) {
            // Notification and return value follow the same pattern as the inline insert cases.
            contentUri = ContentUris.withAppendedId(isStation ? StationsContract.CONTENT_URI : RouteContract.CONTENT_URI, rowID);
            getContext().getContentResolver().notifyChange(contentUri, null);
            return contentUri;
        }
        MultiHandler.throwIllegalArgument(StringBuilderUtils.buildErrorMessage(uri, "Failed to insert row into "));
        return null;
    }

    @Override
    public final int bulkInsert(Uri uri, ContentValues[] initialValues) {
        SQLiteDatabase db;
        ContentValues values;
        String trg_where;
        String[] trg_where_args;

        // Supports only route history, timetable history, saved timetables, timers and memos;
        // stations, saved routes, coupons, alarms and routes go to the default branch.
        switch (uriMatcher.match(uri)) {
           case 3:
                db = getDatabase();
                // One transaction covers the whole batch, so every row's delete and insert commit
                // together when endTransaction runs in finally.
                db.beginTransaction();
                try {
                // An empty array skips the loop, commits an empty transaction and returns 0.
                for (ContentValues val : initialValues) {
                    values = sanitizeValues(val);
                    if (val.containsKey("route_history")) {
                        trg_where = "route_history = ? ";
                        trg_where_args = new String[]{values.getAsString("route_history")};
                        delete(uri, trg_where, trg_where_args);
                    } else {
                        // A row missing the key returns 0 without marking success, so
                        // endTransaction rolls back the rows this batch had already written.
                        MultiHandler.throwIllegalArgument(StringBuilderUtils.buildErrorMessage(uri, "Failed to insert row into "));
                        return 0;
                    }
                    values.put("updated_at", System.currentTimeMillis());
                    // The row id is not used. Observers learn of the batch only through the
                    // notifyChange that each delete call sends on the collection URI.
                    db.insert("routeHistorys", null, values);
                }
                db.setTransactionSuccessful();
                // Returns the number of values passed in, e.g. 3 for a three-element array, not a
                // count of rows the database accepted.
                return initialValues.length;
                } finally {
                    db.endTransaction();
                }
            case 5:
                db = getDatabase();
                db.beginTransaction();
                try {
                for (ContentValues val : initialValues) {
                    values = sanitizeValues(val);
                    if (val.containsKey("timetable_history")) {
                        trg_where = "timetable_history = ? ";
                        trg_where_args = new String[]{values.getAsString("timetable_history")};
                        delete(uri, trg_where, trg_where_args);
                    } else {
                        MultiHandler.throwIllegalArgument(StringBuilderUtils.buildErrorMessage(uri, "Failed to insert row into "));
                        return 0;
                    }
                    values.put("updated_at", System.currentTimeMillis());
                    db.insert("timetableHistorys", null, values);
                }
                db.setTransactionSuccessful();
                return initialValues.length;
                } finally {
                    db.endTransaction();
                }
            case 9:
                db = getDatabase();
                db.beginTransaction();
                try {
                for (ContentValues val : initialValues) {
                    values = sanitizeValues(val);
                    // This case checks the sanitized copy instead of the raw value; both contain
                    // name under the same condition.
                    if (values.containsKey("name")) {
                        trg_where = "name = ? ";
                        trg_where_args = new String[]{values.getAsString("name")};
                        delete(uri, trg_where, trg_where_args);
                    } else {
                        MultiHandler.throwIllegalArgument(StringBuilderUtils.buildErrorMessage(uri, "Failed to insert row into "));
                        return 0;
                    }
                    values.put("updated_at", System.currentTimeMillis());
                    db.insert("mytimetable", null, values);
                }
                db.setTransactionSuccessful();
                return initialValues.length;
                } finally {
                    db.endTransaction();
                }
            case 15:
                db = getDatabase();
                db.beginTransaction();
                try {
                for (ContentValues val : initialValues) {
                    values = sanitizeValues(val);
                    // Timers check the sanitized copy too; timer is copied whenever it is present.
                    if (values.containsKey("timer")) {
                        trg_where = "timer = ? ";
                        trg_where_args = new String[]{values.getAsString("timer")};
                        delete(uri, trg_where, trg_where_args);
                    } else {
                        MultiHandler.throwIllegalArgument(StringBuilderUtils.buildErrorMessage(uri, "Failed to insert row into "));
                        return 0;
                    }
                    values.put("updated_at", System.currentTimeMillis());
                    db.insert("timers", null, values);
                }
                db.setTransactionSuccessful();
                return initialValues.length;
                } finally {
                    db.endTransaction();
                }
            case 17:
                db = getDatabase();
                db.beginTransaction();
                try {
                for (ContentValues val : initialValues) {
                    // Same five-field match as single memo inserts, including the 'null' text for
                    // absent fields; here the whole batch shares one transaction.
                    values = sanitizeValues(val);
                    // 同じ日時・区間・金額のメモを置き換える
                    trg_where = "date = ? AND time = ? AND from_station = ? AND to_station = ? AND cost = ?";
                    trg_where_args = new String[]{String.valueOf(values.getAsString("date")),
                            String.valueOf(values.getAsString("time")), String.valueOf(values.getAsString("from_station")),
                            String.valueOf(values.getAsString("to_station")), String.valueOf(values.getAsString("cost"))};
                    // Because the batch runs in order, two equal memos in one array leave only the
                    // later one.
                    delete(uri, trg_where, trg_where_args);
                    values.put("updated_at", System.currentTimeMillis());
                    db.insert("memos", null, values);
                }
                db.setTransactionSuccessful();
                return initialValues.length;
                } finally {
                    db.endTransaction();
                }
            default:
                MultiHandler.throwIllegalArgument(StringBuilderUtils.buildErrorMessage(uri, "Unknown URL : "));
                // Unsupported URIs return 0 if MultiHandler.throwIllegalArgument returns.
                return 0;
        }
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        String id;
        // The database is resolved for the current language on each call. The insert paths also
        // come through here, with their own key selection and their collection URI.
        int lang = LanguageUtils.getLanguageIndex();
        SQLiteDatabase db = apdbh.get(lang).getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case 1:
                // Collection URIs pass the selection through unchanged; a null selection deletes
                // every row of the table.
                count = db.delete("stations", selection, selectionArgs);
                break;
            case 2:
                // For item URIs the id segment is combined with the caller's selection. stations/7
                // with no selection deletes where '_id=7'; with selection 'name = ?' the clause
                // becomes '_id=7 AND (name = ?)', so both must hold, and the parentheses keep an
                // OR inside the selection from escaping the id condition.
                id = uri.getPathSegments().get(1);
                count = db.delete("stations",

                        TextUtils.isEmpty(selection) ? ListUtils.concatPair("_id=", id) :
                                CommonUtils.concat5("_id=", id, " AND (", selection, ")"), selectionArgs);
                break;
            case 3:
                count = db.delete("routeHistorys", selection, selectionArgs);
                break;
            case 4:
                id = uri.getPathSegments().get(1);
                count = db.delete("routeHistorys",
                        TextUtils.isEmpty(selection) ? ListUtils.concatPair("_id=", id) :
                                CommonUtils.concat5("_id=", id, " AND (", selection, ")"), selectionArgs);
                break;
            case 5:
                count = db.delete("timetableHistorys", selection, selectionArgs);
                break;
            case 6:
                id = uri.getPathSegments().get(1);
                count = db.delete("timetableHistorys",
                        TextUtils.isEmpty(selection) ? ListUtils.concatPair("_id=", id) :
                                CommonUtils.concat5("_id=", id, " AND (", selection, ")"), selectionArgs);
                break;
            case 7:
                count = db.delete("myroute", selection, selectionArgs);
                break;
            case 8:
                id = uri.getPathSegments().get(1);
                count = db.delete("myroute",
                        TextUtils.isEmpty(selection) ? ListUtils.concatPair("_id=", id) :
                                CommonUtils.concat5("_id=", id, " AND (", selection, ")"), selectionArgs);
                break;
            case 9:
                count = db.delete("mytimetable", selection, selectionArgs);
                break;
            case 10:
                id = uri.getPathSegments().get(1);
                count = db.delete("mytimetable",

                        TextUtils.isEmpty(selection) ? ListUtils.concatPair("_id=", id) :
                                CommonUtils.concat5("_id=", id, " AND (", selection, ")"), selectionArgs);
                break;
            case 11:
                count = db.delete("couponmanager", selection, selectionArgs);
                break;
            case 12:
                id = uri.getPathSegments().get(1);
                count = db.delete("couponmanager",
                        TextUtils.isEmpty(selection) ? ListUtils.concatPair("_id=", id) :
                                CommonUtils.concat5("_id=", id, " AND (", selection, ")"), selectionArgs);
                break;
            case 13:
                count = db.delete("alarms", selection, selectionArgs);
                break;
            case 14:
                id = uri.getPathSegments().get(1);
                count = db.delete("alarms",
                        TextUtils.isEmpty(selection) ? ListUtils.concatPair("_id=", id) :
                                CommonUtils.concat5("_id=", id, " AND (", selection, ")"), selectionArgs);
                break;

            case 15:
                count = db.delete("timers", selection, selectionArgs);
                break;
            case 16:
                id = uri.getPathSegments().get(1);
                count = db.delete("timers",
                        TextUtils.isEmpty(selection) ? ListUtils.concatPair("_id=", id) :
                                CommonUtils.concat5("_id=", id, " AND (", selection, ")"), selectionArgs);
                break;
            case 17:
                count = db.delete("memos", selection, selectionArgs);
                break;
            case 18:
                id = uri.getPathSegments().get(1);
                count = db.delete("memos",
                        TextUtils.isEmpty(selection) ? ListUtils.concatPair("_id=", id) :
                                CommonUtils.concat5("_id=", id, " AND (", selection, ")"), selectionArgs);
                break;
            case 19:
                count = db.delete("routes", selection, selectionArgs);
                break;
            case 20:
                id = uri.getPathSegments().get(1);
                count = db.delete("routes",
                        TextUtils.isEmpty(selection) ? ListUtils.concatPair("_id=", id) :
                                CommonUtils.concat5("_id=", id, " AND (", selection, ")"), selectionArgs);
                break;
            default:
                MultiHandler.throwIllegalArgument(StringBuilderUtils.buildErrorMessage(uri, "Unknown URL : "));
                return 0;
        }
        // Notifies the request URI after any matched delete, even when count is 0; the default
        // branch returns before reaching this.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Only known columns survive sanitizing; updated_at is then set to now, overriding a
        // mapped update_time, so every updated row moves to the top of query's default order.
        ContentValues db_values = sanitizeValues(values);
        db_values.put("updated_at", System.currentTimeMillis());

        int count;
        String id;
        int lang = LanguageUtils.getLanguageIndex();
        // Opens the database for the current language, as delete does.
        SQLiteDatabase db = apdbh.get(lang).getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case 1:
                // Rows matching the selection are changed in place with no key-based replacement;
                // a null selection updates every row of the table.
                count = db.update("stations", db_values, selection, selectionArgs);
                break;
            case 2:
                id = uri.getPathSegments().get(1);
                // Item URIs build the where clause the same way delete does, e.g. '_id=7' or
                // '_id=7 AND (name = ?)'.
                count = db.update("stations", db_values,

                        TextUtils.isEmpty(selection) ? ListUtils.concatPair("_id=", id) :
                                CommonUtils.concat5("_id=", id, " AND (", selection, ")"), selectionArgs);
                break;
            case 3:
                count = db.update("routeHistorys", db_values, selection, selectionArgs);
                break;
            case 4:
                id = uri.getPathSegments().get(1);
                count = db.update("routeHistorys", db_values,
                        TextUtils.isEmpty(selection) ? ListUtils.concatPair("_id=", id) :
                                CommonUtils.concat5("_id=", id, " AND (", selection, ")"), selectionArgs);
                break;
            case 5:
                count = db.update("timetableHistorys", db_values, selection, selectionArgs);
                break;
            case 6:
                id = uri.getPathSegments().get(1);
                count = db.update("timetableHistorys", db_values,
                        TextUtils.isEmpty(selection) ? ListUtils.concatPair("_id=", id) :
                                CommonUtils.concat5("_id=", id, " AND (", selection, ")"), selectionArgs);
                break;
            case 7:
                count = db.update("myroute", db_values, selection, selectionArgs);
                break;
            case 8:
                id = uri.getPathSegments().get(1);
                count = db.update("myroute", db_values,
                        TextUtils.isEmpty(selection) ? ListUtils.concatPair("_id=", id) :
                                CommonUtils.concat5("_id=", id, " AND (", selection, ")"), selectionArgs);
                break;
            case 9:
                count = db.update("mytimetable", db_values, selection, selectionArgs);
                break;
            case 10:
                id = uri.getPathSegments().get(1);
                count = db.update("mytimetable", db_values,

                        TextUtils.isEmpty(selection) ? ListUtils.concatPair("_id=", id) :
                                CommonUtils.concat5("_id=", id, " AND (", selection, ")"), selectionArgs);
                break;
            case 11:
                count = db.update("couponmanager", db_values, selection, selectionArgs);
                break;
            case 12:
                id = uri.getPathSegments().get(1);
                count = db.update("couponmanager", db_values,
                        TextUtils.isEmpty(selection) ? ListUtils.concatPair("_id=", id) :
                                CommonUtils.concat5("_id=", id, " AND (", selection, ")"), selectionArgs);
                break;
            case 13:
                count = db.update("alarms", db_values, selection, selectionArgs);
                break;
            case 14:
                id = uri.getPathSegments().get(1);
                count = db.update("alarms", db_values,
                        TextUtils.isEmpty(selection) ? ListUtils.concatPair("_id=", id) :
                                CommonUtils.concat5("_id=", id, " AND (", selection, ")"), selectionArgs);
                break;

            case 15:
                count = db.update("timers", db_values, selection, selectionArgs);
                break;
            case 16:
                id = uri.getPathSegments().get(1);
                count = db.update("timers", db_values,
                        TextUtils.isEmpty(selection) ? ListUtils.concatPair("_id=", id) :
                                CommonUtils.concat5("_id=", id, " AND (", selection, ")"), selectionArgs);
                break;
            case 17:
                count = db.update("memos", db_values, selection, selectionArgs);
                break;
            case 18:
                id = uri.getPathSegments().get(1);
                count = db.update("memos", db_values,
                        TextUtils.isEmpty(selection) ? ListUtils.concatPair("_id=", id) :
                                CommonUtils.concat5("_id=", id, " AND (", selection, ")"), selectionArgs);
                break;
            case 19:
                count = db.update("routes", db_values, selection, selectionArgs);
                break;
            case 20:
                id = uri.getPathSegments().get(1);
                count = db.update("routes", db_values,
                        TextUtils.isEmpty(selection) ? ListUtils.concatPair("_id=", id) :
                                CommonUtils.concat5("_id=", id, " AND (", selection, ")"), selectionArgs);
                break;
            default:
                MultiHandler.throwIllegalArgument(StringBuilderUtils.buildErrorMessage(uri, "Unknown URL : "));
                return 0;
        }
        // Notifies after any matched update, even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    // 既知の列だけを文字列として写す（update_time は updated_at に読み替える）
    public static ContentValues sanitizeValues(ContentValues initialValues) {
        // Always returns a new ContentValues. A null input yields an empty one, which the key
        // checks in insert then reject.
        ContentValues values = new ContentValues();
        if (initialValues != null) {
            if (initialValues.containsKey("_id")) {
                // Every value is copied with getAsString, so an Integer 5 is stored as the string
                // '5'.
                values.put("_id", initialValues.getAsString("_id"));
            }
            if (initialValues.containsKey("name")) {
                values.put("name", initialValues.getAsString("name"));
            }
            // The caller's update_time is renamed to updated_at; insert and update later overwrite
            // it with the current time.
            if (initialValues.containsKey("update_time")) {
                values.put("updated_at", initialValues.getAsString("update_time"));
            }
            if (initialValues.containsKey("count")) {
                values.put("count", initialValues.getAsString("count"));
            }
            if (initialValues.containsKey("name_ja")) {
                values.put("name_ja", initialValues.getAsString("name_ja"));
            }
            // The groups that follow list the columns of route history, timetable history, saved
            // routes, saved timetables, coupons, alarms, timers and memos in turn. A key that
            // appears in several groups is copied with the same value each time, so only which
            // keys are present affects the result.
            if (initialValues.containsKey("route_history")) {
                values.put("route_history", initialValues.getAsString("route_history"));
            }
            if (initialValues.containsKey("update_time")) {
                values.put("updated_at", initialValues.getAsString("update_time"));
            }
            if (initialValues.containsKey("preferences")) {
                values.put("preferences", initialValues.getAsString("preferences"));
            }
            if (initialValues.containsKey("appversion")) {
                values.put("appversion", initialValues.getAsString("appversion"));
            }
            if (initialValues.containsKey("cgiversion")) {
                values.put("cgiversion", initialValues.getAsString("cgiversion"));
            }
            if (initialValues.containsKey("seishun18_mode")) {
                values.put("seishun18_mode", initialValues.getAsString("seishun18_mode"));
            }
            if (initialValues.containsKey("zipangu_mode")) {
                values.put("zipangu_mode", initialValues.getAsString("zipangu_mode"));
            }
            if (initialValues.containsKey("timetable_history")) {
                values.put("timetable_history", initialValues.getAsString("timetable_history"));
            }
            if (initialValues.containsKey("update_time")) {
                values.put("updated_at", initialValues.getAsString("update_time"));
            }
            if (initialValues.containsKey("preferences")) {
                values.put("preferences", initialValues.getAsString("preferences"));
            }
            if (initialValues.containsKey("appversion")) {
                values.put("appversion", initialValues.getAsString("appversion"));
            }
            if (initialValues.containsKey("cgiversion")) {
                values.put("cgiversion", initialValues.getAsString("cgiversion"));
            }

            if (initialValues.containsKey("name")) {
                values.put("name", initialValues.getAsString("name"));
            }
            if (initialValues.containsKey("update_time")) {
                values.put("updated_at", initialValues.getAsString("update_time"));
            }

            if (initialValues.containsKey("name")) {
                values.put("name", initialValues.getAsString("name"));
            }
            if (initialValues.containsKey("update_time")) {
                values.put("updated_at", initialValues.getAsString("update_time"));
            }

            if (initialValues.containsKey("coupon_history")) {
                values.put("coupon_history", initialValues.getAsString("coupon_history"));
            }
            if (initialValues.containsKey("update_time")) {
                values.put("updated_at", initialValues.getAsString("update_time"));
            }

            if (initialValues.containsKey("route_history")) {
                values.put("route_history", initialValues.getAsString("route_history"));
            }
            if (initialValues.containsKey("update_time")) {
                values.put("updated_at", initialValues.getAsString("update_time"));
            }
            if (initialValues.containsKey("preferences")) {
                values.put("preferences", initialValues.getAsString("preferences"));
            }
            if (initialValues.containsKey("appversion")) {
                values.put("appversion", initialValues.getAsString("appversion"));
            }
            if (initialValues.containsKey("cgiversion")) {
                values.put("cgiversion", initialValues.getAsString("cgiversion"));
            }
            if (initialValues.containsKey("seishun18_mode")) {
                values.put("seishun18_mode", initialValues.getAsString("seishun18_mode"));
            }
            if (initialValues.containsKey("zipangu_mode")) {
                values.put("zipangu_mode", initialValues.getAsString("zipangu_mode"));
            }
            // The alarm-only columns start here; they are copied for any table, so writing them
            // through another table's URI passes them on to SQL.
            if (initialValues.containsKey("current_keiro")) {
                values.put("current_keiro", initialValues.getAsString("current_keiro"));
            }
            if (initialValues.containsKey("station_name")) {
                values.put("station_name", initialValues.getAsString("station_name"));
            }
            if (initialValues.containsKey("datetime")) {
                values.put("datetime", initialValues.getAsString("datetime"));
            }
            if (initialValues.containsKey("alarm")) {
                values.put("alarm", initialValues.getAsString("alarm"));
            }

            if (initialValues.containsKey("limit_time")) {
                values.put("limit_time", initialValues.getAsString("limit_time"));
            }
            if (initialValues.containsKey("sound")) {
                values.put("sound", initialValues.getAsString("sound"));
            }
            if (initialValues.containsKey("rosen_name")) {
                values.put("rosen_name", initialValues.getAsString("rosen_name"));
            }
            if (initialValues.containsKey("snooze")) {
                values.put("snooze", initialValues.getAsString("snooze"));
            }
            if (initialValues.containsKey("silent")) {
                values.put("silent", initialValues.getAsString("silent"));
            }

            if (initialValues.containsKey("etc_int")) {
                values.put("etc_int", initialValues.getAsString("etc_int"));
            }
            if (initialValues.containsKey("etc_text")) {
                values.put("etc_text", initialValues.getAsString("etc_text"));
            }

            if (initialValues.containsKey("timer")) {
                values.put("timer", initialValues.getAsString("timer"));
            }
            if (initialValues.containsKey("timer")) {
                values.put("timer", initialValues.getAsString("timer"));
            }

            // Memo columns; date, time, from_station, to_station and cost are also the match used
            // to replace older memos.
            if (initialValues.containsKey("date")) {
                values.put("date", initialValues.getAsString("date"));
            }
            if (initialValues.containsKey("time")) {
                values.put("time", initialValues.getAsString("time"));
            }
            if (initialValues.containsKey("from_station")) {
                values.put("from_station", initialValues.getAsString("from_station"));
            }
            if (initialValues.containsKey("to_station")) {
                values.put("to_station", initialValues.getAsString("to_station"));
            }
            if (initialValues.containsKey("comment")) {
                values.put("comment", initialValues.getAsString("comment"));
            }
            if (initialValues.containsKey("round")) {
                values.put("round", initialValues.getAsString("round"));
            }
            if (initialValues.containsKey("cost")) {
                values.put("cost", initialValues.getAsString("cost"));
            }
            if (initialValues.containsKey("etc_int")) {
                values.put("etc_int", initialValues.getAsString("etc_int"));
            }
            if (initialValues.containsKey("etc_text")) {
                values.put("etc_text", initialValues.getAsString("etc_text"));
            }
        }

        // Example: {name='A', foo=1, update_time=99} becomes {name='A', updated_at='99'}, and foo
        // is dropped because no branch copies it.
        return values;
    }
}
