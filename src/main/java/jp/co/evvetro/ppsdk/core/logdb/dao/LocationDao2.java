/*
 * Stores and reads location records in the location_data table, each combining a position fix with
 * optional Wi-Fi, bp_* and doze readings. insert and update turn a PP3CLocationDBEntity into
 * ContentValues and stamp created with the current UTC time. findOldest and findById turn rows
 * back into entities, copying nullable columns only when they hold a value. count and deleteByIds
 * let callers measure and trim the table. Each select is built as text on top of the string from
 * buildSelectAllQuery, and each query or delete closes its cursor or statement in a finally block.
 */
package jp.co.evvetro.ppsdk.core.logdb.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CLocationDBEntity;


public final class LocationDao2 extends BaseDao {
   /**
    * Table name handed to BaseDao in the constructor; the insert, update and delete code reads it
    * back as this.tableName.
    */
   private static final String TABLE_NAME = "location_data";

   public LocationDao2(SQLiteDatabase database) {
      super(database, TABLE_NAME);
   }

   // Returns an empty list when the cursor cannot move to the first row and null when it has no rows.
   public final ArrayList findOldest(int limit) {
      // The query is the base select plus ordering and a limit, e.g. limit 50 gives "... ORDER BY
      // created ASC LIMIT 50;". Ordering by the created text follows time because insert and
      // update write it as zero-padded yyyy/MM/dd HH:mm:ss.SSS in UTC, so a later time always
      // sorts later as a string.
      StringBuilder query = new StringBuilder(this.buildSelectAllQuery());
      ArrayList list = new ArrayList();
      query.append(" ORDER BY created ASC");
      query.append(" LIMIT ");
      query.append(limit);
      query.append(";");
      Cursor cursor = null;

      try {
         cursor = this.rawQuery(query.toString());
         if (!cursor.moveToFirst()) {
            return list;
         }

         int count = cursor.getCount();
         if (count == 0) {
            return null;
         }

         // Reads exactly count rows, advancing with moveToNext at the end of each pass, so the
         // list is filled oldest first.
         for (int i = 0; i < count; ++i) {
            PP3CLocationDBEntity entity = new PP3CLocationDBEntity();
            // Columns are looked up by name on every read, so the base select must return columns
            // with exactly these names.
            entity.setId(cursor.getLong(cursor.getColumnIndex("_id")));
            entity.setCreated(cursor.getString(cursor.getColumnIndex("created")));
            entity.setSource(cursor.getString(cursor.getColumnIndex("source")));
            entity.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
            entity.setLon(cursor.getDouble(cursor.getColumnIndex("lon")));
            entity.setHorAc(cursor.getFloat(cursor.getColumnIndex("hor_ac")));
            entity.setCourse(cursor.getFloat(cursor.getColumnIndex("course")));
            entity.setAlt(cursor.getDouble(cursor.getColumnIndex("alt")));
            entity.setSpd(cursor.getFloat(cursor.getColumnIndex("spd")));
            entity.setLocationTime(cursor.getLong(cursor.getColumnIndex("location_time")));
            // coarse, fine and mock are stored as integers: any value above 0 reads as true, and 0
            // reads as false.
            entity.setCoarse(cursor.getInt(cursor.getColumnIndex("coarse")) > 0);
            entity.setFine(cursor.getInt(cursor.getColumnIndex("fine")) > 0);
            entity.setMock(cursor.getInt(cursor.getColumnIndex("mock")) > 0);
            // From here on each column may be NULL; a NULL skips the setter, so the entity keeps
            // its own initial value instead of a number read from NULL.
            if (!cursor.isNull(cursor.getColumnIndex("course_ac"))) {
               entity.setCourseAc(cursor.getFloat(cursor.getColumnIndex("course_ac")));
            }

            if (!cursor.isNull(cursor.getColumnIndex("alt_ac"))) {
               entity.setAltAc(cursor.getFloat(cursor.getColumnIndex("alt_ac")));
            }

            if (!cursor.isNull(cursor.getColumnIndex("spd_ac"))) {
               entity.setSpdAc(cursor.getFloat(cursor.getColumnIndex("spd_ac")));
            }

            if (!cursor.isNull(cursor.getColumnIndex("wifi_bssid"))) {
               entity.setBssid(cursor.getString(cursor.getColumnIndex("wifi_bssid")));
            }

            if (!cursor.isNull(cursor.getColumnIndex("wifi_level"))) {
               entity.setLevel(cursor.getInt(cursor.getColumnIndex("wifi_level")));
            }

            if (!cursor.isNull(cursor.getColumnIndex("wifi_ssid"))) {
               entity.setSsid(cursor.getString(cursor.getColumnIndex("wifi_ssid")));
            }

            if (!cursor.isNull(cursor.getColumnIndex("wifi_time"))) {
               entity.setWifiTime(cursor.getLong(cursor.getColumnIndex("wifi_time")));
            }

            if (!cursor.isNull(cursor.getColumnIndex("wifi_frequency"))) {
               entity.setFrequency(cursor.getInt(cursor.getColumnIndex("wifi_frequency")));
            }

            if (!cursor.isNull(cursor.getColumnIndex("wifi_supplicant_state"))) {
               entity.setSupplicantState(cursor.getString(cursor.getColumnIndex("wifi_supplicant_state")));
            }

            if (!cursor.isNull(cursor.getColumnIndex("bp_avg"))) {
               entity.setBpAve(cursor.getInt(cursor.getColumnIndex("bp_avg")));
            }

            if (!cursor.isNull(cursor.getColumnIndex("bp_variance"))) {
               entity.setBpVar(cursor.getDouble(cursor.getColumnIndex("bp_variance")));
            }

            if (!cursor.isNull(cursor.getColumnIndex("bp_cnt"))) {
               entity.setBpCnt(cursor.getInt(cursor.getColumnIndex("bp_cnt")));
            }

            if (!cursor.isNull(cursor.getColumnIndex("bp_min"))) {
               entity.setBpMin(cursor.getInt(cursor.getColumnIndex("bp_min")));
            }

            if (!cursor.isNull(cursor.getColumnIndex("bp_max"))) {
               entity.setBpMax(cursor.getInt(cursor.getColumnIndex("bp_max")));
            }

            if (!cursor.isNull(cursor.getColumnIndex("bp_time"))) {
               entity.setBpTime(cursor.getLong(cursor.getColumnIndex("bp_time")));
            }

            if (!cursor.isNull(cursor.getColumnIndex("doze_deep"))) {
               // Doze flags follow the same rule as coarse and fine (above 0 is true), but only
               // when the column is not NULL.
               entity.setDeepDoze(cursor.getInt(cursor.getColumnIndex("doze_deep")) > 0);
            }

            if (!cursor.isNull(cursor.getColumnIndex("doze_light"))) {
               entity.setLightDoze(cursor.getInt(cursor.getColumnIndex("doze_light")) > 0);
            }

            list.add(entity);
            cursor.moveToNext();
         }

         return list;
      } finally {
         // Closing in finally releases the cursor on every exit, including the early return and
         // any exception from a column read.
         if (cursor != null) {
            cursor.close();
         }
      }
   }

   /**
    * Counts by running the full select and reading the cursor's row count, e.g. 3 stored rows
    * return 3; moveToFirst fails only when there are no rows, which gives 0.
    */
   public final int count() {
      StringBuilder query = (new StringBuilder(this.buildSelectAllQuery())).append(";");
      Cursor cursor = null;

      try {
         cursor = this.rawQuery(query.toString());
         return cursor.moveToFirst() ? cursor.getCount() : 0;
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }
   }

   /**
    * Overwrites every listed column of the row whose _id equals id and returns the number of rows
    * changed, so 0 means no row had that id. The entity's own id is not read.
    */
   public final long update(long id, PP3CLocationDBEntity entity) {
      ContentValues values = new ContentValues();
      // A new SimpleDateFormat is made per call because the class is not safe to share between
      // threads; pinning it to UTC makes created independent of the device's time zone.
      SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US);
      format.setTimeZone(TimeZone.getTimeZone("UTC"));
      values.put("created", format.format(new Date()));
      values.put("lat", entity.getLat());
      values.put("lon", entity.getLon());
      values.put("hor_ac", entity.getHorAc());
      values.put("course", entity.getCourse());
      values.put("alt", entity.getAlt());
      values.put("spd", entity.getSpd());
      values.put("location_time", entity.getLocationTime());
      values.put("coarse", entity.getCoarse());
      values.put("fine", entity.getFine());
      values.put("wifi_bssid", entity.getBssid());
      values.put("wifi_level", entity.getLevel());
      values.put("wifi_ssid", entity.getSsid());
      values.put("wifi_time", entity.getWifiTime());
      values.put("wifi_frequency", entity.getFrequency());
      values.put("wifi_supplicant_state", entity.getSupplicantState());
      values.put("source", entity.getSource());
      values.put("course_ac", entity.getCourseAc());
      values.put("alt_ac", entity.getAltAc());
      values.put("spd_ac", entity.getSpdAc());
      values.put("mock", entity.getMock());
      values.put("bp_avg", entity.getBpAve());
      values.put("bp_variance", entity.getBpVar());
      values.put("bp_cnt", entity.getBpCnt());
      values.put("bp_min", entity.getBpMin());
      values.put("bp_max", entity.getBpMax());
      values.put("bp_time", entity.getBpTime());
      values.put("doze_deep", entity.getDeepDoze());
      values.put("doze_light", entity.getLightDoze());
      // The id travels as a bound argument for the "_id = ?" placeholder, so it needs no quoting
      // in the where clause.
      String idArg = String.valueOf(id);
      // ContentValues keeps one value per key, so this put replaces the created value set above.
      // The pattern literal is non-empty, so the stored value is the current UTC time from
      // formatCurrentTime.
      values.put("created",
              TextUtils.isEmpty("yyyy/MM/dd HH:mm:ss.SSS") ? null
              : formatCurrentTime("UTC", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)));
      return (long)this.database.update(this.tableName, values, "_id = ?", new String[]{idArg});
   }

   /**
    * Adds a row with the same column set as update and returns the row id from
    * SQLiteDatabase.insert, which is -1 when the insert fails. The entity's id is not written.
    */
   public final long insert(PP3CLocationDBEntity entity) {
      ContentValues values = new ContentValues();
      SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US);
      format.setTimeZone(TimeZone.getTimeZone("UTC"));
      values.put("created", format.format(new Date()));
      values.put("lat", entity.getLat());
      values.put("lon", entity.getLon());
      values.put("hor_ac", entity.getHorAc());
      values.put("course", entity.getCourse());
      values.put("alt", entity.getAlt());
      values.put("spd", entity.getSpd());
      values.put("location_time", entity.getLocationTime());
      values.put("coarse", entity.getCoarse());
      values.put("fine", entity.getFine());
      values.put("wifi_bssid", entity.getBssid());
      values.put("wifi_level", entity.getLevel());
      values.put("wifi_ssid", entity.getSsid());
      values.put("wifi_time", entity.getWifiTime());
      values.put("wifi_frequency", entity.getFrequency());
      values.put("wifi_supplicant_state", entity.getSupplicantState());
      values.put("source", entity.getSource());
      values.put("course_ac", entity.getCourseAc());
      values.put("alt_ac", entity.getAltAc());
      values.put("spd_ac", entity.getSpdAc());
      values.put("mock", entity.getMock());
      values.put("bp_avg", entity.getBpAve());
      values.put("bp_variance", entity.getBpVar());
      values.put("bp_cnt", entity.getBpCnt());
      values.put("bp_min", entity.getBpMin());
      values.put("bp_max", entity.getBpMax());
      values.put("bp_time", entity.getBpTime());
      values.put("doze_deep", entity.getDeepDoze());
      values.put("doze_light", entity.getLightDoze());
      // Replaces the earlier created value with the current UTC time, exactly as in update.
      values.put("created",
              TextUtils.isEmpty("yyyy/MM/dd HH:mm:ss.SSS") ? null
              : formatCurrentTime("UTC", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)));
      return this.database.insert(this.tableName, (String)null, values);
   }

   /**
    * Deletes all rows whose _id is in ids with one statement. Each element must be a Number and is
    * written as a plain long, e.g. [3, 7] builds "DELETE FROM location_data WHERE _id IN(3, 7);".
    */
   public final void deleteByIds(ArrayList ids) {
      StringBuilder statementSql = new StringBuilder("DELETE FROM ".concat(this.tableName));
      StringBuilder idList = new StringBuilder();
      statementSql.append(" WHERE _id IN(");
      Iterator iterator = ids.iterator();

      while(iterator.hasNext()) {
         long id = ((Number)iterator.next()).longValue();
         // A separator goes before every id except the first, so the list has no leading or
         // trailing comma.
         if (idList.length() > 0) {
            idList.append(", ");
         }

         idList.append(id);
      }

      statementSql.append(idList);
      statementSql.append(");");

      SQLiteStatement statement = null;
      try {
         // The statement is compiled and run once. It is closed in finally so it is released even
         // when execution throws.
         statement = this.database.compileStatement(statementSql.toString());
         if (statement != null) {
            statement.execute();
         }
      } finally {
         if (statement != null) {
            statement.close();
         }
      }
   }

   /**
    * Returns the row whose _id equals id as an entity, or null when no row matches. The id is
    * appended as a number, so it needs no quoting.
    */
   public final PP3CLocationDBEntity findById(long id) {
      StringBuilder query = new StringBuilder(this.buildSelectAllQuery());
      query.append(" WHERE _id = ").append(id).append(";");
      Cursor cursor = null;

      try {
         cursor = this.rawQuery(query.toString());
         if (!cursor.moveToFirst()) {
            return null;
         }

         if (cursor.getCount() == 0) {
            return null;
         }

         // Fills the entity the same way findOldest does for each row: required columns are always
         // set, and nullable ones only when they are not NULL.
         PP3CLocationDBEntity entity = new PP3CLocationDBEntity();
         entity.setId(cursor.getLong(cursor.getColumnIndex("_id")));
         entity.setCreated(cursor.getString(cursor.getColumnIndex("created")));
         entity.setSource(cursor.getString(cursor.getColumnIndex("source")));
         entity.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
         entity.setLon(cursor.getDouble(cursor.getColumnIndex("lon")));
         entity.setHorAc(cursor.getFloat(cursor.getColumnIndex("hor_ac")));
         entity.setCourse(cursor.getFloat(cursor.getColumnIndex("course")));
         entity.setAlt(cursor.getDouble(cursor.getColumnIndex("alt")));
         entity.setSpd(cursor.getFloat(cursor.getColumnIndex("spd")));
         entity.setLocationTime(cursor.getLong(cursor.getColumnIndex("location_time")));
         entity.setCoarse(cursor.getInt(cursor.getColumnIndex("coarse")) > 0);
         entity.setFine(cursor.getInt(cursor.getColumnIndex("fine")) > 0);
         entity.setMock(cursor.getInt(cursor.getColumnIndex("mock")) > 0);
         if (!cursor.isNull(cursor.getColumnIndex("course_ac"))) {
            entity.setCourseAc(cursor.getFloat(cursor.getColumnIndex("course_ac")));
         }

         if (!cursor.isNull(cursor.getColumnIndex("alt_ac"))) {
            entity.setAltAc(cursor.getFloat(cursor.getColumnIndex("alt_ac")));
         }

         if (!cursor.isNull(cursor.getColumnIndex("spd_ac"))) {
            entity.setSpdAc(cursor.getFloat(cursor.getColumnIndex("spd_ac")));
         }

         if (!cursor.isNull(cursor.getColumnIndex("wifi_bssid"))) {
            entity.setBssid(cursor.getString(cursor.getColumnIndex("wifi_bssid")));
         }

         if (!cursor.isNull(cursor.getColumnIndex("wifi_level"))) {
            entity.setLevel(cursor.getInt(cursor.getColumnIndex("wifi_level")));
         }

         if (!cursor.isNull(cursor.getColumnIndex("wifi_ssid"))) {
            entity.setSsid(cursor.getString(cursor.getColumnIndex("wifi_ssid")));
         }

         if (!cursor.isNull(cursor.getColumnIndex("wifi_time"))) {
            entity.setWifiTime(cursor.getLong(cursor.getColumnIndex("wifi_time")));
         }

         if (!cursor.isNull(cursor.getColumnIndex("wifi_frequency"))) {
            entity.setFrequency(cursor.getInt(cursor.getColumnIndex("wifi_frequency")));
         }

         if (!cursor.isNull(cursor.getColumnIndex("wifi_supplicant_state"))) {
            entity.setSupplicantState(cursor.getString(cursor.getColumnIndex("wifi_supplicant_state")));
         }

         if (!cursor.isNull(cursor.getColumnIndex("bp_avg"))) {
            entity.setBpAve(cursor.getInt(cursor.getColumnIndex("bp_avg")));
         }

         if (!cursor.isNull(cursor.getColumnIndex("bp_variance"))) {
            entity.setBpVar(cursor.getDouble(cursor.getColumnIndex("bp_variance")));
         }

         if (!cursor.isNull(cursor.getColumnIndex("bp_cnt"))) {
            entity.setBpCnt(cursor.getInt(cursor.getColumnIndex("bp_cnt")));
         }

         if (!cursor.isNull(cursor.getColumnIndex("bp_min"))) {
            entity.setBpMin(cursor.getInt(cursor.getColumnIndex("bp_min")));
         }

         if (!cursor.isNull(cursor.getColumnIndex("bp_max"))) {
            entity.setBpMax(cursor.getInt(cursor.getColumnIndex("bp_max")));
         }

         if (!cursor.isNull(cursor.getColumnIndex("bp_time"))) {
            entity.setBpTime(cursor.getLong(cursor.getColumnIndex("bp_time")));
         }

         if (!cursor.isNull(cursor.getColumnIndex("doze_deep"))) {
            entity.setDeepDoze(cursor.getInt(cursor.getColumnIndex("doze_deep")) > 0);
         }

         if (!cursor.isNull(cursor.getColumnIndex("doze_light"))) {
            entity.setLightDoze(cursor.getInt(cursor.getColumnIndex("doze_light")) > 0);
         }

         return entity;
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }
   }

   /**
    * The current time formatted in the given time zone.
    */
   private static String formatCurrentTime(String zone, SimpleDateFormat format) {
      // Sets the zone on the caller's formatter, so the instance passed in is changed; both
      // callers pass a freshly created one.
      format.setTimeZone(TimeZone.getTimeZone(zone));
      return format.format(new Date());
   }
}
