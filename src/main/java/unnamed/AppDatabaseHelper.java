/*
 * Builds and upgrades the app's SQLite schema: stations and routes with use counts, route and
 * timetable histories, saved routes and timetables, coupon history, alarms, timers and memos.
 * onCreate creates each table with "if not exists". onUpgrade re-creates every table except
 * stations, routeHistorys and timetableHistorys, and adds the columns that onCreate's statements
 * include to stations, routeHistorys and alarms. Neither method reads the version numbers.
 * Statements sit in separate try blocks, so a failure in one block does not stop the blocks after
 * it, and the exception is dropped.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class AppDatabaseHelper extends SQLiteOpenHelper {
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // These three tables share one try block, so if the stations statement throws, the two
        // history tables are not created here.
        try {
            // unique(name) allows one row per station name, and count starts at 1 for each new
            // row.
            db.execSQL("create table if not exists stations (_id integer primary key autoincrement, name text not null, updated_at integer, count integer default 1, name_ja text, unique(name))");
            // route_history is unique, so the same route text can be stored only once; the
            // seishun18_mode and zipangu_mode flags are kept as text.
            db.execSQL("create table if not exists routeHistorys (_id integer primary key autoincrement, route_history text not null, preferences text, appversion text, cgiversion text, updated_at integer, seishun18_mode text, zipangu_mode text, unique(route_history))");
            db.execSQL("create table if not exists timetableHistorys (_id integer primary key autoincrement, timetable_history text not null, preferences text, appversion text, cgiversion text, updated_at integer, unique(timetable_history))");
        } catch(Exception ignored) {}
        try {
            db.execSQL("create table if not exists myroute (_id integer primary key autoincrement, name text not null, updated_at integer, unique(name))");
            db.execSQL("create table if not exists mytimetable (_id integer primary key autoincrement, name text not null, updated_at integer, unique(name))");
        } catch(Exception ignored) {}
        try {
            db.execSQL("create table if not exists couponmanager (_id integer primary key autoincrement, coupon_history text not null, updated_at integer, unique(coupon_history))");
        } catch(Exception ignored) {}
        try {
            // Like routeHistorys, alarms are keyed uniquely by route_history; etc_text and etc_int
            // are general-purpose columns.
            db.execSQL("create table if not exists alarms (_id integer primary key autoincrement, route_history text not null, preferences text, appversion text, cgiversion text, current_keiro text, station_name text, datetime text, alarm text, rosen_name text, updated_at integer, limit_time integer, sound integer, snooze text, silent text, etc_text text, etc_int integer, seishun18_mode text, zipangu_mode text, unique(route_history))");
        } catch(Exception ignored) {}
        try {
            db.execSQL("create table if not exists timers (_id integer primary key autoincrement, timer text not null, updated_at integer, etc_text text, etc_int integer, unique(timer))");
        } catch(Exception ignored) {}
        try {
            // memos has no unique constraint, so identical entries can coexist; date, time, both
            // stations and cost are required.
            db.execSQL("create table if not exists memos (_id integer primary key autoincrement, updated_at integer, date int not null, time int not null, from_station text not null, to_station text not null, comment text, round int, cost int not null, etc_text text, etc_int integer)");
        } catch(Exception ignored) {}
        try {
            db.execSQL("create table if not exists routes (_id integer primary key autoincrement, name text not null, updated_at integer, count integer default 1, name_ja text, unique(name))");
        } catch(Exception ignored) {}

    }

    // Every step runs on its own; a failing step (e.g. a column that already exists) is ignored.
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        {
            try {
                db.execSQL("create table if not exists myroute (_id integer primary key autoincrement, name text not null, updated_at integer, unique(name))");
            } catch(Exception ignored) {}
            try {
                db.execSQL("create table if not exists mytimetable (_id integer primary key autoincrement, name text not null, updated_at integer, unique(name))");
            } catch(Exception ignored) {}
            try {
                db.execSQL("create table if not exists couponmanager (_id integer primary key autoincrement, coupon_history text not null, updated_at integer, unique(coupon_history))");
            } catch(Exception ignored) {}
            try {
                // A table created by this statement already has zipangu_mode and silent, so the
                // later ALTER statements for those columns throw on it and are ignored.
                db.execSQL("create table if not exists alarms (_id integer primary key autoincrement, route_history text not null, preferences text, appversion text, cgiversion text, current_keiro text, station_name text, datetime text, alarm text, rosen_name text, updated_at integer, limit_time integer, sound integer, snooze text, silent text, etc_text text, etc_int integer, seishun18_mode text, zipangu_mode text, unique(route_history)" + ")");
            } catch(Exception ignored) {}
            try {
                // The column has no declared type, which SQLite accepts; rows that already exist
                // read the default 1.
                db.execSQL("ALTER TABLE stations add count default 1");
            } catch(Exception ignored) {}
            try {
                // This throws when stations already has name_ja, as it does when onCreate built
                // the table.
                db.execSQL("ALTER TABLE stations add name_ja text");
            } catch(Exception ignored) {}
        }


        {
            try {
                db.execSQL("create table if not exists timers (_id integer primary key autoincrement, timer text not null, updated_at integer, etc_text text, etc_int integer, unique(timer)" + ")");
            } catch(Exception ignored) {}
            try {
                db.execSQL("create table if not exists memos (_id integer primary key autoincrement, updated_at integer, date int not null, time int not null, from_station text not null, to_station text not null, comment text, round int, cost int not null, etc_text text, etc_int integer)");
            } catch(Exception ignored) {}
            // Both ALTERs share one try block: if routeHistorys already has zipangu_mode, the
            // first statement throws and the alarms ALTER is skipped.
            try {
                db.execSQL("ALTER TABLE routeHistorys add zipangu_mode text");
                db.execSQL("ALTER TABLE alarms add zipangu_mode text");
            } catch(Exception ignored) {}
            try {
                db.execSQL("ALTER TABLE alarms add silent text");
            } catch(Exception ignored) {}
            try {
                db.execSQL("create table if not exists routes (_id integer primary key autoincrement, name text not null, updated_at integer, count integer default 1, name_ja text, unique(name)" + ")");
            } catch(Exception ignored) {}

         }
    }

    /**
     * SQLiteOpenHelper compares this version with the one stored in the database to decide whether
     * onCreate or onUpgrade runs.
     */
    public AppDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
