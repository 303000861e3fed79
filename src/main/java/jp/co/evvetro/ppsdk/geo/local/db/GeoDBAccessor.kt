package jp.co.evvetro.ppsdk.geo.local.db

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoDBAccessorIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoDataAndS3FileDBEntity
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoS3FilePathDBEntity
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoStateDBEntity
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoDataDBEntity
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoTagDataAndNoticeDataDBEntity
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoTagDataDBEntity
import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoDataDao
import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoTagDataAndGeoDataDao
import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoTagDataAndNoticeDataDao
import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoTagDataDao
import jp.co.evvetro.ppsdk.geo.storage.db.dao.S3FilePathDao
import org.json.JSONArray

/**
 * Accessor for geo-related entities
 * in the local Android SQLite database.
 */
class GeoDBAccessor(@JvmField val context: Context) : PP3GGeoDBAccessorIF {
    companion object {
        /**
         * Shared by every GeoDBAccessor instance because it lives in the companion object. Only
         * deleteGeoDBDataByGeoS3FilePath and registerGeoDBData hold it, so a removal and a
         * registration never interleave; the other accessors run without it.
         */
        @JvmField val lock = Any()

        /**
         * Delete geo_s3file_path entity where the s3FilePath column value matches
         * and its related geo data (geo_data_and_s3file, geo_data, geo_tag_data_and_geo_data,
         * geo_tag_data and geo_tag_data_and_notice_data tables)
         *
         * @param db: SQLiteDatabase instance
         * @param s3FilePath: S3 file path to search and delete related data
         */
        @JvmStatic
        fun removeGeoS3FilePath(db: SQLiteDatabase, s3FilePath: String): Boolean {
            // step 1: search geo_s3file_path table entity for the s3FilePath
            val s3FilePathEntity = S3FilePathDao(db).findByS3FilePath(s3FilePath)
            // if no data returns null then return false
            s3FilePathEntity ?: return false
            // get its ID if its found
            val s3FilePathID: Long = s3FilePathEntity.id!!
            // geo IDs related to the s3 file path
            val s3FilePathIDs = mutableListOf<Int>()
            // create a query SQL statement to delete s3FilePath entity row by its column value
            val geoS3FilePathDeleteSQL = "DELETE FROM geo_s3file_path " +
                    "WHERE geo_s3_file_path = ${DatabaseUtils.sqlEscapeString(s3FilePath)};"
            // delete s3FilePath entity row in table
            db.compileStatement(geoS3FilePathDeleteSQL).use {
                // The path row is deleted first, but s3FilePathID was read before that, so the
                // link rows below can still be found by that ID. The function returns false only
                // when the path has no row.
                it.execute()
            }

            // step 2: search geo_data_and_s3file table entity for IDs of geo_s3file_path
            var geoDataAndS3FileData: PP3GGeoDataAndS3FileDBEntity? = null
            // create a query SQL statement to select the geo data and s3 file data by its column value
            // and get table data entities in an array based on given table column values
            db.rawQuery("SELECT * FROM geo_data_and_s3file WHERE " +
                    "geo_s3_file_path_id = ${s3FilePathID};",
                null).use { cursor ->
                if (cursor.moveToFirst()) {
                    val count = cursor.count
                    // if cursor data is empty then return false
                    if (count == 0) {
                        return false
                    }
                    for (i in 0 until count) {
                        geoDataAndS3FileData = PP3GGeoDataAndS3FileDBEntity()
                        // cursor.getColumnIndex() method is there for avoiding errors -
                        // regarding moving default cursor column positions on table altering in future
                        geoDataAndS3FileData!!.setId(cursor.getLong(cursor.getColumnIndex("_id")))
                        geoDataAndS3FileData!!.setCreated(cursor.getString(cursor.getColumnIndex("created")))
                        geoDataAndS3FileData!!.setGeoS3FilePathID(cursor.getLong(cursor.getColumnIndex(
                            "geo_s3_file_path_id")))
                        geoDataAndS3FileData!!.setGeoID(cursor.getInt(cursor.getColumnIndex("geo_id")))
                        // Despite its name, s3FilePathIDs collects geo_id values: every geo linked
                        // to the removed file. A geo linked to it more than once appears more than
                        // once.
                        s3FilePathIDs.add(geoDataAndS3FileData!!.getGeoID())
                        // go to next cursor item
                        cursor.moveToNext()
                    }
                }
            }

            // step 3: remove geo_data_and_s3file table row/s related to the deleted geo_s3file_path row
            val geoDataAndS3FileDeleteSQL = "DELETE FROM geo_data_and_s3file " +
                    "WHERE geo_s3_file_path_id IN(${s3FilePathID});"
            // delete geo_data_and_s3file entity row/s in table
            db.compileStatement(geoDataAndS3FileDeleteSQL).use {
                // This must run before the count in step 4, so that the count sees only links from
                // other files.
                it.execute()
            }

            // step 4: count the geo_data_and_s3file rows still related to each geo ID
            val geoIDsCountMap = mutableMapOf<Int, Int?>()
            // If the file had no links, the list is empty and SQLite evaluates "geo_id IN()" as
            // false. No rows come back and nothing further is deleted. Example: the file linked
            // geos 1 and 2, and geo 2 is also linked from another file; the map becomes {2: 1} and
            // only geo 1 is removed below.
            db.rawQuery("SELECT geo_id " +
                    "FROM geo_data_and_s3file " +
                    "WHERE geo_id " +
                    "IN(${s3FilePathIDs.joinToString(separator = ", ")});",
                null).use { cursor ->
                if (cursor.moveToFirst()) {
                    val count = cursor.count
                    for (i in 0 until count) {
                        val geoID = cursor.getInt(cursor.getColumnIndex("geo_id"))
                        val geoIDCount = geoIDsCountMap[geoID]
                        if (geoIDCount == null) {
                            // insert key - value pair
                            geoIDsCountMap[geoID] = 1
                        }
                        else {
                            // update key - value pair
                            geoIDsCountMap[geoID] = geoIDCount + 1
                        }
                        // go to next cursor item
                        cursor.moveToNext()
                    }
                }
            }

            // geo IDs no longer referenced by any s3 file, to be deleted on their related tables
            val geoIDsCountVal = mutableListOf<Int>()
            for (id in s3FilePathIDs) {
                // A geo ID absent from the map has no remaining link to any file. IDs present in
                // the map are kept because another file still uses them.
                if (geoIDsCountMap[id] == null) {
                    geoIDsCountVal.add(id)
                }
            }

            // When every geo is still shared with another file, geo_data and all tag tables are
            // left untouched.
            if (geoIDsCountVal.size > 0) {
                // step 5: remove geo_data table row/s from its table
                val geoDataDeleteSQL = "DELETE FROM geo_data " +
                        "WHERE geo_id IN(${geoIDsCountVal.joinToString(separator = ", ")});"
                // delete geo_data entity row/s in table
                db.compileStatement(geoDataDeleteSQL).use {
                    it.execute()
                }

                // step 6: get the geo tag IDs related to the geo IDs from geo_tag_data_and_geo_data table
                val geoTagAndGeoIDsVal = mutableListOf<Int>()
                // Tag IDs are gathered here, before step 7 deletes the link rows they are read
                // from; swapping the two steps would leave this list empty. A null result from
                // findByGeoId skips that geo. A tag linked to several removed geos is listed
                // several times, which the IN lists below tolerate.
                for (id in geoIDsCountVal) {
                    // only get data if there is related query data found
                    ((GeoTagDataAndGeoDataDao(db).findByGeoId(id, null)
                        ?: continue).onEachIndexed { _, data ->
                        geoTagAndGeoIDsVal.add(data.getGeoTagID())
                    })
                }

                // step 7: remove geo_tag_data_and_geo_data table row/s from its table
                val geoTagGeoDataAndGeoDeleteSQL = "DELETE FROM geo_tag_data_and_geo_data " +
                        "WHERE geo_id IN(${geoIDsCountVal.joinToString(separator = ", ")});"
                // delete geo_tag_data_and_geo_data entity row/s in table
                db.compileStatement(geoTagGeoDataAndGeoDeleteSQL).use {
                    // This runs before the tag count in step 8, so links of the removed geos are
                    // not counted.
                    it.execute()
                }

                // step 8: count the geo_tag_data_and_geo_data rows still related to each geo tag ID
                val geoTagsCountMap = mutableMapOf<Int, Int?>()
                // This is the same counting as step 4, one level down: a tag that still appears
                // here is linked to a surviving geo and is kept. An empty tag list gives "IN()",
                // which matches nothing.
                db.rawQuery("SELECT geo_tag_id " +
                        "FROM geo_tag_data_and_geo_data " +
                        "WHERE geo_tag_id " +
                        "IN(${geoTagAndGeoIDsVal.joinToString(separator = ", ")});",
                    null).use { cursor ->
                    if (cursor.moveToFirst()) {
                        val count = cursor.count
                        for (i in 0 until count) {
                            val geoTagID = cursor.getInt(cursor.getColumnIndex("geo_tag_id"))
                            val geoTagIDCount = geoTagsCountMap[geoTagID]
                            if (geoTagIDCount == null) {
                                // insert key - value pair
                                geoTagsCountMap[geoTagID] = 1
                            }
                            else {
                                // update key - value pair
                                geoTagsCountMap[geoTagID] = geoTagIDCount + 1
                            }
                            // go to next cursor item
                            cursor.moveToNext()
                        }
                    }
                }

                // geo tag IDs no longer referenced by any geo data, to be deleted on their related tables
                val geoTagsCountVal = ArrayList<Int>()
                for (id in geoTagAndGeoIDsVal) {
                    // Example: removed geos 1 and 3 carried tags 10 and 11, and tag 11 is also on
                    // geo 4. The map is {11: 1}, so only tag 10 is deleted.
                    if (geoTagsCountMap[id] == null) {
                        geoTagsCountVal.add(id)
                    }
                }

                if (geoTagsCountVal.size > 0) {
                    // step 9: remove geo_tag_data table row/s from its table
                    val geoTagDeleteSQL = "DELETE FROM geo_tag_data " +
                            "WHERE geo_tag_id IN(${geoTagsCountVal.joinToString(separator = ", ")});"
                    // delete geo_tag_data entity row/s in table
                    db.compileStatement(geoTagDeleteSQL).use {
                        it.execute()
                    }

                    // step 10: delete geo_tag_data_and_notice_data table row/s
                    // for the deleted geo tag IDs
                    GeoTagDataAndNoticeDataDao(db).deleteByGeoTagIds(geoTagsCountVal)
                }
            }

            // True means the path row existed and was removed, even when no geo or tag rows were
            // left to delete.
            return true
        }

        /**
         * Save or update records of "geo_tag_data_and_geo_data" SQL table data in local database
         *
         * @param db the local SQlite database to save records
         * @param geoIDList the geo IDs to search or save as a new row
         * @param geoTagIDListMap the geo id and related list of geo tag ids to search or save as a new row
         *
         * @return boolean if save or update of records
         */
        @JvmStatic
        fun upsertGeoTagDataAndGeoData(db: SQLiteDatabase, geoIDList: ArrayList<Int>,
                                                geoTagIDListMap: HashMap<Int, ArrayList<Int>>,
                                                ): Boolean {
            // geoIDList decides which geo IDs are looked at and in what order. Map keys missing
            // from the list are ignored, and listed IDs with no map entry are skipped.
            for (geoID in geoIDList) {
                // skip geo IDs without related geo tag IDs
                val geoTagIDListEach = geoTagIDListMap[geoID] ?: continue
                for (geoTagIDEach in geoTagIDListEach) {
                    val geoTagDataAndGeoData = GeoTagDataAndGeoDataDao(db)
                        .findByGeoId(geoID, geoTagIDEach)
                    // A null or empty result means the (geo, tag) pair has no row yet. Any other
                    // result updates the existing row instead of adding a second one.
                    if (geoTagDataAndGeoData == null || geoTagDataAndGeoData.isEmpty()) {
                        val dataToInsert = ContentValues().also {
                            // set data to insert with its current creation date
                            val date = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US).also {
                                // UTC and Locale.US keep the text independent of the device zone
                                // and locale. The zero-padded pattern makes these strings sort in
                                // time order.
                                it.timeZone = TimeZone.getTimeZone("UTC")
                            }.format(Date())
                            // The later put of "created" below replaces this value, so the stored
                            // date is the one from ProtoFieldHelper.formatDateInZone. The same
                            // holds in every ContentValues block in this class that puts "created"
                            // twice.
                            it.put("created", date)
                            it.put("geo_tag_id", geoTagIDEach)
                            it.put("geo_id", geoID)
                            it.put(
                                "created",
                                formatDateInZone(
                                    "UTC",
                                    SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)
                                )
                            )
                        }
                        val insertStatus = db.insert(
                            "geo_tag_data_and_geo_data",
                            null, dataToInsert)
                        // SQLiteDatabase.insert returns -1 on failure. Returning here leaves pairs
                        // already written in this call in place.
                        if (insertStatus <= -1) {
                            // if insert action got error
                            return false
                        }
                    } else {
                        // the pair is already stored in local database: update its created date
                        val updateDate = formatDateInZone(
                            "UTC",
                            SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)
                        )
                        // Both IDs are Ints placed directly into the SQL; only the date string
                        // needs escaping.
                        db.compileStatement(
                            "UPDATE geo_tag_data_and_geo_data " +
                                    "SET created = " +
                                    "${DatabaseUtils.sqlEscapeString(updateDate)} " +
                                    "WHERE geo_tag_id = $geoTagIDEach " +
                                    "AND geo_id = $geoID;"
                        ).use {
                            it.execute()
                        }
                        continue
                    }
                }
            }

            return true
        }

        /**
         * Save records of "geo_tag_data_and_notice_data" SQL table data in local database
         *
         * @param db the local SQlite database to save records
         * @param geoTagIDList the geo tag IDs to save as new rows
         * @param pushDataList push notices data based on the geo tag id
         *
         * @return boolean if save of records
         */
        @JvmStatic
        fun upsertGeoTagDataAndNoticeData(db: SQLiteDatabase, geoTagIDList: ArrayList<Int>,
                                                   pushDataList: HashMap<Int, JSONArray>): Boolean {
            // remove existing rows of the geo tag IDs before saving the push notices data
            GeoTagDataAndNoticeDataDao(db).deleteByGeoTagIds(geoTagIDList)

            // Tags in geoTagIDList that have no entry in pushDataList get no new rows here.
            for (geoTagID in geoTagIDList) {
                val pushDataArray = pushDataList[geoTagID] ?: continue
                val pushDataArrayLen = pushDataArray.length()
                for (pushData in 0 until pushDataArrayLen) {
                    // Every element must be a JSON object. Any other element makes optJSONObject
                    // return null, and the !! then throws.
                    val pushDataItem = pushDataArray.optJSONObject(pushData)!!
                    // save the push notice ID and its event
                    val pushNoticeID = pushDataItem.opt("id") as? Int
                    // Only an Int "id" is kept. A missing id, a string or a number with a fraction
                    // skips the whole item.
                    pushNoticeID ?: continue
                    val pushNoticeEvent = pushDataItem.opt("event") as? String
                    // Items without a String "event" are skipped as well.
                    pushNoticeEvent ?: continue
                    // "inside" yields one row per inside push ID; any other event yields one row
                    // with a null inside_push_id. Example: {"id": 3, "event": "inside",
                    // "inside_push_ids": [7, 8]} stores the rows (3, inside, 7) and (3, inside,
                    // 8).
                    if (pushNoticeEvent == "inside") {
                        // if event is inside, save its pair inside push id/s as multiple rows in the database
                        var pushNoticeInsideIDs: JSONArray? = null
                        // push inside IDs array data is only read if event is inside
                        pushNoticeInsideIDs = pushDataItem.optJSONArray("inside_push_ids")
                        // A missing array becomes empty, so an "inside" item without IDs stores no
                        // row at all.
                        if (pushNoticeInsideIDs == null) {
                            pushNoticeInsideIDs = JSONArray()
                        }
                        val pushNoticeInsideIDsLen = pushNoticeInsideIDs.length()
                        for (pushInsideData in 0 until pushNoticeInsideIDsLen) {
                            // only save push notice inside id if found
                            val pushNoticeInsideID = pushNoticeInsideIDs.opt(pushInsideData)
                                    as? Int
                            // Non-Int entries in inside_push_ids are dropped one at a time; the
                            // rest of the array is still saved.
                            pushNoticeInsideID ?: continue
                            val dataToInsert = ContentValues().also {
                                // set data to insert with its current creation date
                                val date = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US).also {
                                    it.timeZone = TimeZone.getTimeZone("UTC")
                                }.format(Date())
                                it.put("created", date)
                                it.put("geo_tag_id", geoTagID)
                                it.put("notice_id", pushNoticeID)
                                it.put("event", pushNoticeEvent)
                                it.put("inside_push_id",
                                    pushNoticeInsideID)
                                it.put(
                                    "created",
                                    formatDateInZone(
                                        "UTC",
                                        SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)
                                    )
                                )
                            }
                            val insertStatus = db.insert(
                                "geo_tag_data_and_notice_data",
                                null, dataToInsert)
                            // When one insert fails, the rows already inserted by this call stay.
                            if (insertStatus <= -1) {
                                return false
                            }
                        }
                    } else {
                        // insert push notice geo tag id and any related data like push notice id
                        val dataToInsert = ContentValues().also {
                            // set data to insert with its current creation date
                            val date = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US).also {
                                it.timeZone = TimeZone.getTimeZone("UTC")
                            }.format(Date())
                            it.put("created", date)
                            it.put("geo_tag_id", geoTagID)
                            it.put("notice_id", pushNoticeID)
                            it.put("event", pushNoticeEvent)
                            it.putNull("inside_push_id")
                            it.put("created",
                                formatDateInZone("UTC", SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)))
                        }
                        val insertStatus = db.insert(
                            "geo_tag_data_and_notice_data",
                            null, dataToInsert)
                        if (insertStatus <= -1) {
                            return false
                        }
                    }
                }
            }

            return true
        }

        /**
         * Save or update records of "geo_data" SQL table data in local database
         *
         * @param db the local SQlite database to save records
         * @param geoIdAndDataHashMap the geo id and geo data to search or save as a new row
         *
         * @return boolean if save or update of records
         */
        @JvmStatic
        fun upsertGeoData(db: SQLiteDatabase,
                                   geoIdAndDataHashMap: HashMap<Int, String>): Boolean {
            // HashMap iteration order is unspecified, so rows are written in no fixed order.
            for ((geoID, geoData) in geoIdAndDataHashMap) {
                val geoDataEntity = GeoDataDao(db).findByGeoIds(arrayListOf(geoID))
                // There is one lookup per geo ID. A null or empty result inserts a new row;
                // otherwise the row with that geo_id is rewritten.
                if (geoDataEntity == null || geoDataEntity.isEmpty()) {
                    // the geo ID is not stored yet: insert it
                    val dataToInsert = ContentValues().also {
                        // set data to insert with its current creation date
                        val date = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US).also {
                            it.timeZone = TimeZone.getTimeZone("UTC")
                        }.format(Date())
                        it.put("created", date)
                        it.put("geo_id", geoID)
                        it.put("geo_data", geoData)
                        it.put("created",
                            formatDateInZone("UTC", SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)))
                    }
                    val insertStatus = db.insert("geo_data",
                        null, dataToInsert)
                    if (insertStatus <= -1) {
                        // if insert action got error
                        return false
                    }
                } else {
                    // An update also rewrites "created", so the column holds the time of the last
                    // save, not of the first insert.
                    val dataToUpdate = ContentValues().also {
                        // set data to update with its current update date
                        val date = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US).also {
                            it.timeZone = TimeZone.getTimeZone("UTC")
                        }.format(Date())
                        it.put("created", date)
                        it.put("geo_id", geoID)
                        it.put("geo_data", geoData)
                        it.put("created",
                            formatDateInZone("UTC", SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)))
                    }
                    // the geo ID is already stored in local database: update its row
                    val updateStatus = db.update(
                        "geo_data",
                        dataToUpdate, "geo_id = ?",
                        arrayOf(geoID.toString())
                    )
                    if (updateStatus <= -1) {
                        return false
                    }
                }
            }

            return true
        }

        /**
         * Save records of "geo_s3file_path" SQL table data in local database
         *
         * @param db the local SQlite database to save records
         * @param geoS3FilePath the s3 file path to save as a new row
         * @param geoS3LastUpdate the s3 file last update time to save as a new row
         *
         * @return Long primary key value of inserted data (null if error)
         */
        @JvmStatic
        fun insertGeoS3FilePath(db: SQLiteDatabase, geoS3FilePath: String,
                                         geoS3LastUpdate: String): Long? {
            val geoS3FilePathData = PP3GGeoS3FilePathDBEntity()
            // set input values
            geoS3FilePathData.geoS3FilePath = geoS3FilePath
            geoS3FilePathData.lastUpdateTime = geoS3LastUpdate
            // the geo mesh ID is part of the s3 file path
            val s3FilePathSplitPaths = geoS3FilePath.split("/")
            // save geo mesh ID only when s3 file path values parse has 5 items
            geoS3FilePathData.geoMesh = if (s3FilePathSplitPaths.size > 4) s3FilePathSplitPaths[4] else ""
            // set default data
            geoS3FilePathData.updateFlag = false
            val dataToInsert = ContentValues().also {
                // set data to insert with its provided value
                it.put("geo_s3_file_path", geoS3FilePathData.geoS3FilePath)
                it.put("last_update_time", geoS3FilePathData.lastUpdateTime)
                // geo_mesh is the fifth "/" segment of the path. Example: "a/b/c/d/533945/x" gives
                // "533945". A leading "/" produces an empty first segment that still counts. Paths
                // with fewer than five segments store an empty string.
                it.put("geo_mesh", geoS3FilePathData.geoMesh)
                // SQLite has no boolean type, so the flag is stored as 1 or 0; a new row always
                // starts at 0.
                it.put("update_flag", if (geoS3FilePathData.updateFlag) 1 else 0)
                it.put("created", formatDateInZone("UTC", SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)))
            }

            // inserted data id value from local sqlite db
            val insertStatus = db.insert(
                "geo_s3file_path",
                null, dataToInsert)

            // insert returns the new rowid, or -1 on failure, which is reported here as null.
            if (insertStatus < 0) {
                // if insert action got error
                return null
            }

            // This rowid is the key that insertGeoDataAndS3File stores as geo_s3_file_path_id.
            return insertStatus
        }

        /**
         * Save records of "geo_data_and_s3file" SQL table data in local database
         *
         * @param db the local SQlite database to save records
         * @param geoIdList the geo ID set to save as new rows
         * @param s3FilePathId the s3 file path primary key to save as a new row
         *
         * @return boolean if save of records
         */
        @JvmStatic
        fun insertGeoDataAndS3File(db: SQLiteDatabase, geoIdList: ArrayList<Int>,
                                            s3FilePathId: Long): Boolean {
            // Each call adds one row per geo ID without looking for an existing pair.
            for (geoID in geoIdList) {
                val dataToInsert = ContentValues().also {
                    // set data to insert with its current creation date
                    val date = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US).also {
                        it.timeZone = TimeZone.getTimeZone("UTC")
                    }.format(Date())
                    it.put("created", date)
                    it.put("geo_s3_file_path_id", s3FilePathId)
                    it.put("geo_id", geoID)
                    it.put("created", formatDateInZone("UTC", SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)))
                }

                val insertStatus = db.insert(
                    "geo_data_and_s3file",
                    null, dataToInsert)

                // A failure stops the loop; geo IDs already linked in this call keep their rows.
                if (insertStatus < 0) {
                    // if insert action got error
                    return false
                }
            }

            return true
        }

        /**
         * Save or update records of "geo_tag_data" SQL table data in local database
         *
         * @param db the local SQlite database to save records
         * @param geoTagIDList the geo tag ID set to search or save as a new row
         * @param geoTagDataList the geo tag names by geo tag ID to save
         *
         * @return boolean if save or update of records
         */
        @JvmStatic
        fun upsertGeoTagData(db: SQLiteDatabase, geoTagIDList: ArrayList<Int>,
                                      geoTagDataList: HashMap<Int, String>): Boolean {
            // Tag IDs missing from geoTagDataList are skipped, so any stored name for them is left
            // as it was.
            for (geoTagID in geoTagIDList) {
                // save geo tag name from hashmap
                val geoTagName = geoTagDataList[geoTagID] ?: continue

                val geoTagDataEntity = GeoTagDataDao(db).findByGeoTagId(geoTagID)
                // A found row whose created is null is treated as absent and gets a fresh insert.
                if (geoTagDataEntity == null || geoTagDataEntity.created == null) {
                    // the geo tag ID is not stored yet: insert it
                    val dataToInsert = ContentValues().also {
                        // set data to insert with its current creation date
                        val date = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US).also {
                            it.timeZone = TimeZone.getTimeZone("UTC")
                        }.format(Date())
                        it.put("created", date)
                        it.put("geo_tag_id", geoTagID)
                        it.put("geo_tag_name", geoTagName)
                        it.put("created",
                            formatDateInZone("UTC", SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)))
                    }
                    val insertStatus = db.insert("geo_tag_data",
                        null, dataToInsert)
                    if (insertStatus <= -1) {
                        // if insert action got error
                        return false
                    }
                } else {
                    // the geo tag ID is already stored in local database: update its row
                    val dataToUpdate = ContentValues().also {
                        // set data to update with its current update date
                        val date = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US).also {
                            it.timeZone = TimeZone.getTimeZone("UTC")
                        }.format(Date())
                        // created is rewritten on update too, as in upsertGeoData.
                        it.put("created", date)
                        it.put("geo_tag_id", geoTagID)
                        it.put("geo_tag_name", geoTagName)
                        it.put("created",
                            formatDateInZone("UTC", SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)))
                    }
                    val updateStatus = db.update(
                        "geo_tag_data",
                        dataToUpdate, "geo_tag_id = ?",
                        arrayOf(geoTagID.toString())
                    )
                    if (updateStatus <= -1) {
                        return false
                    }
                }
            }

            return true
        }
    }

    /**
     * Counts the rows of geo DB data.
     *
     * @param geoDBTableName: [String] table name where rows count are retrieved
     */
    override fun countGeoDBData(geoDBTableName: String): Int? =
        CountRowsTask(this, geoDBTableName).runWithRetry() as Int?

    /**
     * Remove geographic area related database entities.
     *
     * @param geoS3FilePath: String
     * The file path in Amazon(R) S3 of the data.
     *
     * @return the result of removal.
     */
    override fun deleteGeoDBDataByGeoS3FilePath(geoS3FilePath: String): Boolean =
        synchronized(lock) {
            // This runs under the companion lock, so a removal cannot interleave with
            // registerGeoDBData. A null or non-Boolean task result is reported as false.
            DeleteTableDataTask(this, geoS3FilePath).runWithRetry() as? Boolean ?: false
        }

    /**
     * Delete the geo state data before the given time.
     *
     * @return the result of removal.
     */
    override fun deleteGeoStateDataBeforeTime(tableName: String): Boolean =
        ClearGeoStateTask(this, tableName).runWithRetry() as? Boolean ?: false

    /**
     * Delete the state data by the list of geo IDs.
     *
     * @param geoIDList: the list of geo IDs.
     *
     * @return the result of removal.
     */
    override fun deleteGeoStateDataByGeoIDList(geoIDList: ArrayList<Int>): Boolean =
        DeleteEntriesTask(this, geoIDList).runWithRetry() as? Boolean ?: false

    /**
     * Delete the unnecessary out state data.
     *
     * @return the result of removal.
     */
    override fun deleteGeoStateDataUnnecessaryOutState(tableName: String): Boolean =
        DeleteStateByNameTask(this, tableName).runWithRetry() as? Boolean ?: false

    /**
     * Get geographic area related database entities.
     *
     * @param limit: the data limit per call.
     * @param geoDBTableName: the name of data to get.
     *
     * @return the data.
     */
    override fun getGeoDataList(limit: Int, geoDBTableName: String): Any? =
        QueryListTask(this, geoDBTableName, limit).runWithRetry()

    /**
     * Retrieve multiple geo data records from the SQL database by geoID List
     *
     * @param geoIDList used to search records on database.
     *
     * @return an array containing geo data records with geoID present on geoIDList
     */
    override fun getGeoDataListByGeoIDList(geoIDList: ArrayList<Int>): ArrayList<PP3GGeoDataDBEntity>? =
        QueryByIdsTask(this, geoIDList).runWithRetry() as ArrayList<PP3GGeoDataDBEntity>?

    /**
     * Retrieve geo data list by inside push ID
     *
     * @param geoTagID used to search records on database.
     *
     * @return an array containing geo data
     */
    override fun getGeoDataListByInsidePushId(geoTagID: Int): ArrayList<*>? =
        QueryByIdTask(this, geoTagID).runWithRetry() as ArrayList<*>?

    /**
     * Get geographic data list by meshlist.
     *
     * @param geoMeshList: the list of mesh id.
     * @param limit: maximum number of results to return.
     * @param offset: result to start at.
     *
     * @return the data list for the given geo meshes.
     */
    override fun getGeoDataListByMeshList(geoMeshList: ArrayList<String>, limit: Int?, offset: Int?)
            : ArrayList<PP3GGeoDataDBEntity>? =
        QueryRangeTask(this, geoMeshList, offset, limit).runWithRetry() as ArrayList<PP3GGeoDataDBEntity>?

    /**
     * Retrieve geo s3 file path records by the given s3 file path
     *
     * @param geoS3FilePath used to search records on database.
     * @param limit used to load limited number of rows.
     *
     * @return an array containing geo s3 file path data.
     */
    override fun getGeoS3FilePathDataList(geoS3FilePath: String?, limit: Int)
            : ArrayList<*>? =
        QueryByKeyTask(this, geoS3FilePath, limit).runWithRetry() as ArrayList<*>?

    /**
     * Get geo state data list by the list of geo IDs.
     *
     * @param geoTagID: the list of geo IDs.
     *
     * @return the list of data.
     */
    override fun getGeoStateDataListByGeoIDList(geoTagID: ArrayList<Int>): ArrayList<PP3GGeoStateDBEntity>? =
        RemoveIdsTask(this, geoTagID).runWithRetry() as ArrayList<PP3GGeoStateDBEntity>?

    /**
     * Get geo state data list by [geoTagID].
     *
     * @param geoTagID: the GEO tag ID of data.
     *
     * @return the list of data.
     */
    override fun getGeoStateListByGeoTagId(geoTagID: Int): ArrayList<*>? =
        RemoveIdTask(this, geoTagID).runWithRetry() as ArrayList<*>?

    /**
     * Retrieve geo tag and notice records from the SQL database by [geoTagID]
     *
     * @param geoTagID used to search records on database.
     *
     * @return an array containing notice records relational with the geo tag id
     */
    override fun getGeoTagDataAndNoticeDataListByGeoTagId(geoTagID: Int): ArrayList<PP3GGeoTagDataAndNoticeDataDBEntity>? =
        LoadByIdTask(this, geoTagID).runWithRetry() as ArrayList<PP3GGeoTagDataAndNoticeDataDBEntity>?

    /**
     * Get geo tag data by [geoTagID].
     *
     * @param geoTagID: the GEO tag ID of data.
     *
     * @return GEO tag data.
     */
    override fun getGeoTagDataListByGeoTagId(geoTagID: Int): PP3GGeoTagDataDBEntity? =
        LoadEntityTask(this, geoTagID).runWithRetry() as PP3GGeoTagDataDBEntity?

    /**
     * Get geo_s3file_path table related database entities by geo mesh list
     *
     * @param geoDataMeshList: geo mesh list of the data to pull and return
     * @param processS3FileObjectList: boolean option passed to the query
     *
     * @return geo s3 file path table list
     */
    override fun getS3FilePathListByMeshList(geoDataMeshList: ArrayList<Int>,
                                             processS3FileObjectList: Boolean): ArrayList<*>? =
        QueryListTask2(this, geoDataMeshList, processS3FileObjectList).runWithRetry() as ArrayList<*>?

    /**
     * Save or update geo mesh data in local database
     *
     * @return status: boolean
     */
    override fun registerGeoDBData(lastUpdateTime: String, reqToken: String, result: String): Boolean {
        return synchronized(lock) {
            // The task takes reqToken before lastUpdateTime, the reverse of this method's
            // parameter order.
            SaveGeoAreasTask(reqToken, lastUpdateTime, result, this).runWithRetry() as? Boolean ?: false
        }
    }

    /**
     * Register the geographic area state data.
     *
     * @param geoStateData: [PP3GGeoStateDBEntity] containing the geographic area state data.
     *
     * @return registration result (-1 if failed)
     */
    override fun registerGeoStateData(geoStateData: PP3GGeoStateDBEntity): Int =
        GeoStateSaveTask(this, geoStateData).runWithRetry() as? Int ?: -1

    /**
     * Save or update geo s3 file path values in local database
     *
     * @param geoS3FilePathData the s3 file path data to save
     *
     * @return status: boolean
     */
    override fun registerOrUpdateGeoS3FilePath(geoS3FilePathData: PP3GGeoS3FilePathDBEntity): Boolean {
        // The mesh is filled only when the caller left it empty, using the same fifth-segment rule
        // as insertGeoS3FilePath; a mesh already set is kept. The passed entity itself is changed.
        if (geoS3FilePathData.geoMesh.isEmpty()) {
            // the geo mesh ID is part of the s3 file path (in case it was not set before)
            val s2FilePathSplitPaths = geoS3FilePathData.geoS3FilePath.split("/")
            // save geo mesh ID only when s3 file path values parse has 5 items
            geoS3FilePathData.geoMesh = if (s2FilePathSplitPaths.size > 4) s2FilePathSplitPaths[4] else ""
        }

        // This runs without the companion lock, unlike registerGeoDBData.
        return GeoFilePathSaveTask(this, geoS3FilePathData).runWithRetry() as? Boolean ?: false
    }
}

/**
 * The current time formatted in the given time zone.
 */
private fun formatDateInZone(zone: String, format: SimpleDateFormat): String {
    format.timeZone = java.util.TimeZone.getTimeZone(zone)
    return format.format(java.util.Date())
}
