/*
 * Stores and reads beacon data in a local SQLite database behind the PP3BBeaconDBAccessorIF
 * interface. Each interface method wraps its arguments and this accessor in a small task object,
 * calls runWithRetry on it and casts the returned Object to the declared type. Where the return
 * type is primitive, a result of the wrong type becomes false or -1. The public static helpers
 * take an already open SQLiteDatabase and do the row-level work: inserting S3 file paths and their
 * beacon links, upserting beacon, tag and link rows, and deleting an S3 file path along with the
 * beacon and tag rows it leaves unreferenced. Within this class only registerBeaconDBData holds
 * the shared static LOCK, and every created column written here gets the current UTC time in the
 * pattern yyyy/MM/dd HH:mm:ss.SSS.
 */
package jp.co.evvetro.ppsdk.beacon.persistence.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Map;

import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconDBAccessorIF;
import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconDataAndS3FileDBEntity;
import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconDataDBEntity;
import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconS3FilePathDBEntity;
import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconStateDBEntity;
import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconTagAndBeaconDataDBEntity;
import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconTagDataDBEntity;
import jp.co.evvetro.ppsdk.beacon.store.db.dao.BeaconS3FilePathDao;
import jp.co.evvetro.ppsdk.beacon.store.db.dao.BeaconTagAndBeaconDataDao;
import jp.co.evvetro.ppsdk.beacon.store.db.dao.BeaconTagAndNoticeDataDao;
import jp.co.evvetro.ppsdk.beacon.store.db.dao.BeaconTagDataDao;

import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;


/**
 * ビーコンデータに関するデータベースのアクセス
 *
 */
public final class BeaconDBAccessor implements PP3BBeaconDBAccessorIF {

    /**
     * Context
     */
    public final Context context;

    /**
     * Static, so a single monitor is shared by every BeaconDBAccessor instance in the process. It
     * is public, which lets other code serialize against the same lock. In this class only
     * registerBeaconDBData synchronizes on it.
     */
    public static final Object LOCK = new Object();

    /**
     * コンストラクタ
     *
     * @param context Context
     */
    public BeaconDBAccessor(Context context) {
        // Kept as given and not read anywhere in this class. Every task constructed below receives
        // the whole accessor through this, not the context alone.
        this.context = context;
    }

    /**
     * Registers one mesh's beacon data by running a BeaconSyncTask while holding LOCK. Two
     * concurrent registrations therefore run one after the other, even through different accessor
     * instances. The method returns false whenever the task yields anything other than a Boolean,
     * including null.
     */
    @Override
    public boolean registerBeaconDBData(
        String beaconData,
        String beaconMesh,
        String lastUpdateTime) {

        // All three arguments must be non-null: a null argument throws NullPointerException here,
        // before the lock is taken and before any task is built.
        Objects.requireNonNull(beaconData);
        Objects.requireNonNull(beaconMesh);
        Objects.requireNonNull(lastUpdateTime);

        synchronized (LOCK) {
            BeaconSyncTask task =
                new BeaconSyncTask(beaconMesh, beaconData, lastUpdateTime, this);

            Object result = task.runWithRetry();

            // The instanceof check covers a null or non-Boolean result from the task, so callers
            // always get a primitive answer rather than a cast failure.
            return (result instanceof Boolean) ? (Boolean) result : false;
        }
    }

    /**
     * Fills in a missing mesh before handing the entity to S3FilePathUpsert. The rule is the same
     * one used by insertBeaconS3FilePath: the mesh is the fifth slash-separated segment of the
     * path. Unlike registerBeaconDBData, this method does not take LOCK.
     */
    @Override
    public boolean registerOrUpdateBeaconS3FilePath(PP3BBeaconS3FilePathDBEntity pP3BeaconS3FilePathDBEntity) {

        // Only an empty mesh is derived from the path. A mesh the caller already set is passed
        // through unchanged, even when it disagrees with the path.
        if (pP3BeaconS3FilePathDBEntity.getBeaconMesh().length() == 0) {
            // Kotlin's split with limit 0 keeps empty segments, so leading or doubled slashes
            // count as segments. For example, "/a/b/c/m1/f" splits into "", "a", "b", "c", "m1",
            // "f", and index 4 gives "m1".
            List pathList = StringsKt.split(pP3BeaconS3FilePathDBEntity.getBeaconS3FilePath(), new String[] { "/" }, false, 0);

            // Paths with fewer than five segments get an empty mesh rather than failing. For
            // example, "a/b/c" yields three segments, so the mesh is set to "".
            if (pathList.size() > 4) {
                String mesh = (String) pathList.get(4);
                pP3BeaconS3FilePathDBEntity.setBeaconMesh(mesh);
            } else {
                pP3BeaconS3FilePathDBEntity.setBeaconMesh("");
            }
        }
        S3FilePathUpsert strategy = new S3FilePathUpsert(this, pP3BeaconS3FilePathDBEntity);

        Object result = strategy.runWithRetry();

        // A null or non-Boolean result from the upsert task is reported as false.
        return (result instanceof Boolean ? (Boolean) result : false);
    }

    /**
     * Returns the Integer produced by BeaconStateUpsert. The value -1 stands for any result that
     * is not an Integer, so callers cannot tell a failed task from a task that itself returned -1.
     */
    @Override
    public int registerBeaconStateData(PP3BBeaconStateDBEntity beaconStateData) {
        BeaconStateUpsert strategy = new BeaconStateUpsert(this, beaconStateData);
        Object result = strategy.runWithRetry();

        return (result instanceof Integer) ? (Integer) result : -1;
    }

    /**
     * Returns the task result as a plain Object, without a cast. Its shape depends on how
     * TableQueryDispatcher handles the given table name.
     */
    @Override
    public Object getDBDataList(String tableName) {
        return new TableQueryDispatcher(this, tableName).runWithRetry();
    }

    /**
     * Loads beacon data rows for the given IDs through BeaconDataLoadTask. The unchecked ArrayList
     * cast passes the task's result straight to the caller, including null.
     */
    @Override
    public ArrayList getBeaconDataListByBeaconIDList(
        ArrayList beaconIDList
    ) {
        BeaconDataLoadTask task = new BeaconDataLoadTask(this, beaconIDList);
        return (ArrayList) task.runWithRetry();
    }

    /**
     * Same pattern as the beacon data loader: the result of BeaconStateLoadTask is cast to
     * ArrayList and returned unchanged.
     */
    @Override
    public ArrayList getBeaconStateDataListByBeaconIDList(ArrayList beaconIDList) {
        BeaconStateLoadTask task = new BeaconStateLoadTask(this, beaconIDList);
        return (ArrayList) task.runWithRetry();
    }

    /**
     * Fetches the tag-and-notice rows for one tag ID through TagAndNoticeByIdTask and returns its
     * list as is.
     */
    @Override
    public ArrayList getBeaconTagDataAndNoticeDataListByBeaconTagId(
        int beaconTagId
    ) {
        return (ArrayList) new TagAndNoticeByIdTask(this, beaconTagId).runWithRetry();
    }

    /**
     * Returns the single tag entity produced by BeaconTagDataByIdTask, cast without checking its
     * type.
     */
    @Override
    public PP3BBeaconTagDataDBEntity getBeaconTagDataByBeaconTagId(int beaconTagId) {
        return (PP3BBeaconTagDataDBEntity) new BeaconTagDataByIdTask(this, beaconTagId).runWithRetry();
    }

    /**
     * Runs BeaconStateQueryTask with the mesh list and state string and returns the list of beacon
     * IDs it yields.
     */
    @Override
    public ArrayList getBeaconIdListByMeshAndState(
        ArrayList meshList, String state
    ) {
        return (ArrayList) new BeaconStateQueryTask(this, meshList, state).runWithRetry();
    }

    /**
     * Returns the state rows that BeaconStateByIdTask produces for one tag ID.
     */
    @Override
    public ArrayList getBeaconStateDataListByBeaconTagID(int beaconTagId) {
        return (ArrayList) new BeaconStateByIdTask(this, beaconTagId).runWithRetry();
    }

    /**
     * The arguments are passed to S3FilePathQueryTask in a different order from the signature:
     * limit comes before beaconMesh.
     */
    @Override
    public ArrayList getBeaconS3FilePathDataList(
        String beaconMesh, int limit) {

        return (ArrayList) new S3FilePathQueryTask(this, limit, beaconMesh).runWithRetry();
    }

    /**
     * The arguments are passed to BeaconQuery in a different order from the signature:
     * downloadFlag comes before the mesh list.
     */
    @Override
    public ArrayList getS3FilePathListByMeshList(ArrayList meshIdList, boolean downloadFlag) {
        return (ArrayList) new BeaconQuery(this, downloadFlag, meshIdList).runWithRetry();
    }

    /**
     * Deletes an S3 file path and its dependent rows by running TransactionalKeyedTask with the
     * path as its key. The static cascade helper below does the same deletion on an open database.
     */
    @Override
    public boolean deleteBeaconDBDataByBeaconS3FilePath(String beaconS3FilePath) {
        Object object = (new TransactionalKeyedTask(this, beaconS3FilePath)).runWithRetry();

        // A null or non-Boolean result from the task is reported as false.
        return object instanceof Boolean ? (Boolean) object : false;
    }

    /**
     * Loads beacon data for a list of meshes through BeaconDataFetchTask and returns its list
     * unchanged.
     */
    @Override
    public ArrayList getBeaconDataListByMeshList(
        ArrayList beaconMeshList
    ) {
        BeaconDataFetchTask task = new BeaconDataFetchTask(this, beaconMeshList);
        return (ArrayList) task.runWithRetry();
    }

    /**
     * beacon_data_and_s3file に登録されているビーコンIDごとの件数を取得する
     */
    private static HashMap getBeaconCountInBeaconAndFile(
        SQLiteDatabase database, ArrayList beaconIDList
    ) {
        // An empty ID list returns an empty map and sends no query. An empty map means no ID is
        // referenced, which differs from the null returned when the query fails.
        if (beaconIDList.size() == 0) {
            return new HashMap();
        }

        HashMap hashList = new HashMap();

        // The IN list is built by appending each ID as an int, so only digits, signs and commas
        // enter the SQL text. Each element must be an Integer, or the cast below throws outside
        // the try block.
        String rawQuery = "SELECT beacon_id FROM beacon_data_and_s3file WHERE beacon_id IN(";

        StringBuilder query = new StringBuilder();
        Cursor pCursor = null;

        for (Object beaconIDObject : beaconIDList) {
            int beaconID = ((Integer) beaconIDObject).intValue();

            if (query.length() > 0) {
                query.append(", ");
            }
            query.append(beaconID);
        }
        String rawQuery2 = rawQuery + query + ");";

        try {
            // The map is filled with one count per link row. For example, IDs [3, 5] with rows 3
            // and 3 give {3=2}. An ID with no rows, here 5, is absent from the map, not mapped to
            // 0, and callers test for null to find such IDs.
            Cursor dataAndS3FileDB = database.rawQuery(rawQuery2, null);

            pCursor = dataAndS3FileDB;

            if (pCursor != null) {
                if (pCursor.moveToFirst()) {
                    do {
                        int colIndexBeaconId = pCursor.getColumnIndex("beacon_id");
                        Integer beaconID2 = pCursor.getInt(colIndexBeaconId);
                        Integer count = (Integer) hashList.get(beaconID2);

                        if (count == null) {
                            Integer putResult = (Integer) hashList.put(beaconID2, 1);
                        } else {
                            Integer putResult = (Integer) hashList.put(beaconID2, Integer.valueOf(count.intValue() + 1));
                        }
                    } while (pCursor.moveToNext());
                }
            }
        } catch (Exception e2) {
            e2.toString();
            // Any query failure returns null instead of a partial map. The cascade delete treats
            // null as failure and stops.
            hashList = null;
        } finally {
            if (pCursor != null) {
                pCursor.close();
            }
        }

        return hashList;
    }

    /**
     * beacon_tag_data_and_beacon_data に登録されているビーコンタグIDごとの件数を取得する
     */
    private static HashMap getBeaconTagCountInTagAndBeaconData(
        SQLiteDatabase sqLiteDatabase, ArrayList beaconTagIDList
    ) {
        // Empty input returns an empty map without querying. This mirrors the beacon counter
        // above: absent keys mean unreferenced, and a null map means the query failed.
        if (beaconTagIDList.size() == 0) {
            return new HashMap();
        }

        HashMap hashList = new HashMap();

        String rawQuery = "SELECT beacon_tag_id FROM beacon_tag_data_and_beacon_data WHERE beacon_tag_id IN(";

        StringBuilder query = new StringBuilder();
        Cursor pCursor = null;

        for (Object beaconTagIdObject : beaconTagIDList) {
            int beaconTagId = ((Integer) beaconTagIdObject).intValue();

            if (query.length() > 0) {
                query.append(", ");
            }
            query.append(beaconTagId);
        }

        // The tag IDs are appended as ints, so the statement contains only numbers. Duplicate IDs
        // in the input are harmless here, because the count comes from the rows found, not from
        // the list.
        String rawQuery2 = rawQuery + query + ");";

        try {
            Cursor query2 = sqLiteDatabase.rawQuery(rawQuery2, null);

            pCursor = query2;

            if (pCursor != null) {
                if (pCursor.moveToFirst()) {
                    do {
                        int colIndexBeaconTagId = pCursor.getColumnIndex("beacon_tag_id");
                        Integer beaconTagID = Integer.valueOf(pCursor.getInt(colIndexBeaconTagId));
                        // Counts rows per tag ID. For example, rows for tags 8, 8 and 9 give {8=2,
                        // 9=1}. Tags with no remaining rows are absent from the map.
                        Integer count = (Integer) hashList.get(beaconTagID);

                        if (count == null) {
                            Integer putResult = (Integer) hashList.put(beaconTagID, 1);
                        } else {
                            Integer putResult = (Integer) hashList.put(beaconTagID, Integer.valueOf(count.intValue() + 1));
                        }
                    } while (pCursor.moveToNext());
                }
            }
        } catch (Exception e2) {
            e2.toString();
            // On failure the partial map is discarded and null is returned, so callers cannot
            // mistake it for a complete count.
            hashList = null;
        } finally {
            if (pCursor != null) {
                pCursor.close();
            }
        }

        return hashList;
    }

    /**
     * S3ファイルパスを削除し、他から参照されなくなったビーコンデータ・ビーコンタグデータも削除する
     */
    public static final boolean deleteBeaconS3FilePathCascade(BeaconDBAccessor accessor, SQLiteDatabase sqLiteDatabase, String beaconS3FilePath) {
        // Deletes in this order: the path row, its beacon links, beacon data no longer linked to
        // any path, the tag links of those beacons, and finally tag data and tag notices no longer
        // linked to any beacon. Each failed step returns false at once. Nothing here rolls back
        // the steps already done, so earlier deletions stay in place.
        BeaconS3FilePathDao beaconS3FilePathDao = new BeaconS3FilePathDao(sqLiteDatabase);
        PP3BBeaconS3FilePathDBEntity beaconS3FilePathDB1 = beaconS3FilePathDao.findByS3FilePath(beaconS3FilePath);

        // An unknown path returns false before anything is deleted.
        if (beaconS3FilePathDB1 == null) {
            return false;
        } else {
            long id = beaconS3FilePathDB1.getId();
            Cursor pStatement2 = null;
            SQLiteStatement pStatement = null;
            // The path string is quoted with DatabaseUtils.sqlEscapeString, so quotes inside it
            // cannot end the literal.
            String rawQuery = "DELETE FROM beacon_s3file_path WHERE beacon_s3_file_path = " +
                    DatabaseUtils.sqlEscapeString(beaconS3FilePath) + ";";

            try {
                pStatement = sqLiteDatabase.compileStatement(rawQuery);
                if (pStatement != null) {
                    pStatement.execute();
                }
            } catch (Exception e) {
                e.toString();
                return false;
            } finally {
                if (pStatement != null) {
                    pStatement.close();
                }

            }

            // The id was read before the path row was deleted, so it can still be used to find the
            // link rows that pointed to that path.
            String rawQuery2 = "SELECT * FROM beacon_data_and_s3file WHERE beacon_s3_file_path_id = " + id + ";";

            ArrayList dataAndS3FileDBList;

            try {
                Cursor dataAndS3FileDB = sqLiteDatabase.rawQuery(rawQuery2, null);

                pStatement2 = dataAndS3FileDB;
                ArrayList beaconDataAndS3FileDBEntityList = new ArrayList();

                // Each link row becomes an entity, but only its beacon_id is used later. A path
                // with no links gives an empty list, which makes every later count empty and the
                // method return true.
                if (pStatement2.moveToFirst()) {
                    do {
                        PP3BBeaconDataAndS3FileDBEntity beaconDataAndS3FileDBEntity = new PP3BBeaconDataAndS3FileDBEntity();
                        int colIndexID = pStatement2.getColumnIndex("_id");

                        long nId = pStatement2.getLong(colIndexID);
                        beaconDataAndS3FileDBEntity.setId(nId);
                        int colIndexCreated = pStatement2.getColumnIndex("created");
                        String strCreated = pStatement2.getString(colIndexCreated);
                        beaconDataAndS3FileDBEntity.setCreated(strCreated);
                        int colIndexBeaconS3FilePathID = pStatement2.getColumnIndex("beacon_s3_file_path_id");
                        long nBeaconS3FilePathID = pStatement2.getLong(colIndexBeaconS3FilePathID);
                        beaconDataAndS3FileDBEntity.setBeaconS3FilePathID(nBeaconS3FilePathID);
                        int colIndexBeaconID = pStatement2.getColumnIndex("beacon_id");
                        int nBeaconID = pStatement2.getInt(colIndexBeaconID);
                        beaconDataAndS3FileDBEntity.setBeaconID(nBeaconID);

                        beaconDataAndS3FileDBEntityList.add(beaconDataAndS3FileDBEntity);
                    } while (pStatement2.moveToNext());
                }

                dataAndS3FileDBList = beaconDataAndS3FileDBEntityList;

            } catch (Exception e2) {
                e2.toString();
                dataAndS3FileDBList = null;
            } finally {
                if (pStatement2 != null) {
                    pStatement2.close();
                }
            }

            // A failed link query gives a null list, and the method returns false without touching
            // beacon data.
            if (dataAndS3FileDBList != null) {
                ArrayList beaconIDList = new ArrayList();
                Iterator  dataAndS3FileDBListIterator = dataAndS3FileDBList.iterator();

                while(dataAndS3FileDBListIterator.hasNext()) {
                    Object pStatement3 = dataAndS3FileDBListIterator.next();
                    PP3BBeaconDataAndS3FileDBEntity element = (PP3BBeaconDataAndS3FileDBEntity) pStatement3;
                    beaconIDList.add(element.getBeaconID());
                }

                beaconIDList.toString();
                // The links for this path must be removed before counting. Otherwise each beacon
                // would still see its own link and never be treated as orphaned.
                String rawQuery3 = "DELETE FROM beacon_data_and_s3file WHERE beacon_s3_file_path_id = " + id + ";";

                try {
                    pStatement = sqLiteDatabase.compileStatement(rawQuery3);
                    if (pStatement != null) {
                        pStatement.execute();
                    }
                } catch (Exception e) {
                    e.toString();
                    return false;
                } finally {
                    if (pStatement != null) {
                        pStatement.close();
                    }
                }

                // Beacons missing from this map have no link to any other S3 path. For example, if
                // path 7 linked beacons 10 and 11, and only beacon 11 still appears under another
                // path, the map is {11=1} and beacon 10 becomes the single orphan.
                HashMap dataAndS3FileDBEntityList = getBeaconCountInBeaconAndFile(sqLiteDatabase, beaconIDList);
                if (dataAndS3FileDBEntityList == null) {
                    return false;
                } else {
                    dataAndS3FileDBEntityList.toString();
                    ArrayList dataAndS3FileDBList11 = new ArrayList();
                    Iterator  beaconIDListIterator2 = beaconIDList.iterator();

                    while(beaconIDListIterator2.hasNext()) {
                        Object dataAndS3FileDB2 = beaconIDListIterator2.next();
                        int j = ((Integer) dataAndS3FileDB2).intValue();
                        Integer count = (Integer) dataAndS3FileDBEntityList.get(j);
                        if (count == null) {
                            dataAndS3FileDBList11.add(Integer.valueOf(j));
                        }
                    }

                    dataAndS3FileDBList11.toString();
                    // When every beacon is still referenced elsewhere, the method stops here and
                    // returns true. Beacon and tag data are left untouched.
                    if (dataAndS3FileDBList11.size() > 0) {
                        String beaconDataAndS3FileDBEntityList2 = "DELETE FROM beacon_data WHERE beacon_id IN(";
                        StringBuilder pCursor2 = new StringBuilder();
                        Iterator  dataAndS3FileDBListIterator2 = dataAndS3FileDBList11.iterator();

                        while(dataAndS3FileDBListIterator2.hasNext()) {
                            Object dataAndS3FileDB3 = dataAndS3FileDBListIterator2.next();
                            int beaconTagIDList1 = ((Integer) dataAndS3FileDB3).intValue();
                            if (pCursor2.length() > 0) {
                                pCursor2.append(", ");
                            }
                            pCursor2.append(beaconTagIDList1);
                        }

                        // A beacon listed twice among the links appears twice in the orphan list
                        // and in this IN list. The duplicate has no effect on the delete.
                        String deleteBeaconDataQuery = beaconDataAndS3FileDBEntityList2 + pCursor2 + ");";

                        try {
                            pStatement = sqLiteDatabase.compileStatement(deleteBeaconDataQuery);
                            if (pStatement != null) {
                                pStatement.execute();
                            }
                        } catch (Exception e) {
                            e.toString();
                            return false;
                        } finally {
                            if (pStatement != null) {
                                pStatement.close();
                            }
                        }

                        // Tag IDs must be collected before the tag/beacon links are deleted below,
                        // because after that the links that connect orphans to their tags no
                        // longer exist. A tag shared by several orphans is added once per orphan.
                        ArrayList beaconTagIDList = new ArrayList();
                        Iterator  dataAndS3FileDBListIterator3 = dataAndS3FileDBList11.iterator();

                        while(dataAndS3FileDBListIterator3.hasNext()) {
                            Object dataAndS3FileDB4 = dataAndS3FileDBListIterator3.next();
                            int beaconID = ((Integer) dataAndS3FileDB4).intValue();
                            // A null result from the DAO is treated as a query failure and aborts
                            // the cascade. Passing null as the second argument asks for every tag
                            // of the beacon.
                            BeaconTagAndBeaconDataDao beaconTagAndBeaconDataDao = new BeaconTagAndBeaconDataDao(sqLiteDatabase);
                            ArrayList tagAndBeaData = beaconTagAndBeaconDataDao.findByBeaconId(beaconID, null);

                            if (tagAndBeaData == null) {
                                return false;
                            }

                            Iterator  tagAndBeaDataIterator = tagAndBeaData.iterator();

                            while(tagAndBeaDataIterator.hasNext()) {
                                Object tagAndBeaDataObject = tagAndBeaDataIterator.next();
                                PP3BBeaconTagAndBeaconDataDBEntity tagAndBeaDataEntity = (PP3BBeaconTagAndBeaconDataDBEntity) tagAndBeaDataObject;
                                beaconTagIDList.add(tagAndBeaDataEntity.getBeaconTagID());
                            }
                        }

                        // Removes every tag link of the orphaned beacons, so the following count
                        // only sees links held by beacons that still exist.
                        String deleteTagAndBeaconDataPrefix = "DELETE FROM beacon_tag_data_and_beacon_data WHERE beacon_id IN(";
                        StringBuilder deleteTagAndBeaconDataIds = new StringBuilder();
                        Iterator  beaconIDIterator = dataAndS3FileDBList11.iterator();

                        while(beaconIDIterator.hasNext()) {
                            Object beaconIDObject = beaconIDIterator.next();
                            int beaconID2 = ((Integer) beaconIDObject).intValue();
                            if (deleteTagAndBeaconDataIds.length() > 0) {
                                deleteTagAndBeaconDataIds.append(", ");
                            }
                            deleteTagAndBeaconDataIds.append(beaconID2);
                        }

                        String deleteTagAndBeaconDataQuery = deleteTagAndBeaconDataPrefix + deleteTagAndBeaconDataIds + ");";

                        try {
                            pStatement = sqLiteDatabase.compileStatement(deleteTagAndBeaconDataQuery);
                            if (pStatement != null) {
                                pStatement.execute();
                            }
                        } catch (Exception e) {
                            e.toString();
                            return false;
                        } finally {
                            if (pStatement != null) {
                                pStatement.close();
                            }
                        }

                        // Tags missing from this count no longer link to any beacon. They become
                        // the unused tags whose data and notices are deleted next.
                        HashMap beaconTagCountMap = getBeaconTagCountInTagAndBeaconData(sqLiteDatabase, beaconTagIDList);

                        if (beaconTagCountMap == null) {
                            return false;
                        } else {
                            beaconTagCountMap.toString();
                            ArrayList unusedBeaconTagIDList = new ArrayList();
                            Iterator  beaconTagIDIterator = beaconTagIDList.iterator();

                            while(beaconTagIDIterator.hasNext()) {
                                Object beaconTagIDObject = beaconTagIDIterator.next();
                                int beaconTagID = ((Integer) beaconTagIDObject).intValue();
                                Integer count = (Integer) beaconTagCountMap.get(beaconTagID);
                                if (count == null) {
                                    unusedBeaconTagIDList.add(Integer.valueOf(beaconTagID));
                                }
                            }

                            unusedBeaconTagIDList.toString();

                            // When no tag became unused, the method skips the tag deletes and
                            // still returns true.
                            if (unusedBeaconTagIDList.size() > 0) {
                                String deleteTagDataPrefix = "DELETE FROM beacon_tag_data WHERE beacon_tag_id IN(";
                                StringBuilder deleteTagDataIds = new StringBuilder();
                                Iterator  unusedBeaconTagIDIterator = unusedBeaconTagIDList.iterator();

                                while(unusedBeaconTagIDIterator.hasNext()) {
                                    Object beaconTagIDObject = unusedBeaconTagIDIterator.next();
                                    int beaconTagID = ((Integer) beaconTagIDObject).intValue();
                                    if (deleteTagDataIds.length() > 0) {
                                        deleteTagDataIds.append(", ");
                                    }
                                    deleteTagDataIds.append(beaconTagID);
                                }

                                String deleteTagDataQuery = deleteTagDataPrefix + deleteTagDataIds + ");";

                                try {
                                    pStatement = sqLiteDatabase.compileStatement(deleteTagDataQuery);
                                    if (pStatement != null) {
                                        pStatement.execute();
                                    }
                                } catch (Exception e) {
                                    e.toString();
                                    return false;
                                } finally {
                                    if (pStatement != null) {
                                        pStatement.close();
                                    }
                                }

                                // Notice rows are removed through BeaconTagAndNoticeDataDao after
                                // the tag rows. A false result from the DAO fails the whole
                                // cascade, even though the tag rows are already gone.
                                BeaconTagAndNoticeDataDao beaconTagAndNoticeDataDao = new BeaconTagAndNoticeDataDao(sqLiteDatabase);
                                if (!beaconTagAndNoticeDataDao.deleteByBeaconTagIds(unusedBeaconTagIDList)) {
                                    return false;
                                }
                            }

                            // Reached only after each needed delete has run without an exception.
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
            } else {
                // The link query for this path failed, so the cascade stops with the path row
                // already deleted.
                return false;
            }
        }
    }

    /**
     * Inserts one beacon_s3file_path row and returns its row ID, or null when the insert fails.
     * The mesh is taken from index 4 of the path split on "/", and update_flag always starts as 0.
     */
    public static final Long insertBeaconS3FilePath(
        BeaconDBAccessor accessor, SQLiteDatabase database, String beaconS3FilePath, String lastUpdate
    ) {
        PP3BBeaconS3FilePathDBEntity beaconS3FilePathDB = new PP3BBeaconS3FilePathDBEntity();

        beaconS3FilePathDB.setBeaconS3FilePath(beaconS3FilePath);
        beaconS3FilePathDB.setLastUpdateTime(lastUpdate);

        // Same mesh rule as registerOrUpdateBeaconS3FilePath. Empty segments are kept, so
        // "x/y/z/w/m2/file" and "/y/z/w/m2" both give the mesh "m2".
        List pathList = StringsKt.split(beaconS3FilePath, new String[] { "/" }, false, 0);

        if (pathList.size() > 4) {
            String mesh = (String) pathList.get(4);
            beaconS3FilePathDB.setBeaconMesh(mesh);
        } else {
            beaconS3FilePathDB.setBeaconMesh("");
        }

        // The flag is forced to false, so the ternary below always stores 0 for a new row.
        beaconS3FilePathDB.setUpdateFlag(false);

        ContentValues contentValues = new ContentValues();

        contentValues.put("beacon_s3_file_path", beaconS3FilePathDB.getBeaconS3FilePath());

        contentValues.put("last_update_time", beaconS3FilePathDB.getLastUpdateTime());
        contentValues.put("beacon_mesh", beaconS3FilePathDB.getBeaconMesh());

        boolean updateFlag = beaconS3FilePathDB.getUpdateFlag();

        int updateFlagValue = (!updateFlag) ? 0 : 1;
        contentValues.put("update_flag", updateFlagValue);

        // The literal pattern is never empty, so this always stores the formatted current UTC
        // time. Each call builds a new SimpleDateFormat, so no formatter instance is shared
        // between calls.
        contentValues.put("created",
                TextUtils.isEmpty("yyyy/MM/dd HH:mm:ss.SSS") ? null
                : currentTimestamp("UTC", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)));

        long pCursor = database.insert("beacon_s3file_path", null, contentValues);

        // SQLiteDatabase.insert returns -1 on error. Any other value is the new row ID and is
        // boxed into the Long result.
        if (-1L < pCursor) {
            return pCursor;
        }

        return null;
    }

    /**
     * Inserts one link row per beacon ID, all pointing at the given S3 path row. Elements must be
     * Integer. The path row ID is narrowed to int before it is stored.
     */
    public static final boolean insertBeaconDataAndS3File(BeaconDBAccessor accessor, SQLiteDatabase database, ArrayList beaconIDList, long beaconS3FilePathID) {
        beaconIDList.size();

        Iterator it = beaconIDList.iterator();
        while (it.hasNext()) {
            int beaconID = ((Integer) it.next()).intValue();

            ContentValues contentValues = new ContentValues();
            contentValues.put("beacon_s3_file_path_id", Integer.valueOf((int) beaconS3FilePathID));
            contentValues.put("beacon_id", Integer.valueOf(beaconID));
            contentValues.put("created",
                    TextUtils.isEmpty("yyyy/MM/dd HH:mm:ss.SSS") ? null
                    : currentTimestamp("UTC", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)));

            long result = database.insert("beacon_data_and_s3file", null, contentValues);

            // The first failed insert returns false. Rows inserted earlier in the loop are not
            // removed here.
            if (!(-1L < result)) {
                return false;
            }
        }

        // An empty beacon list inserts nothing and still returns true.
        return true;
    }

    /**
     * Replaces the notice links of the given tags. All existing rows for those tags are deleted
     * first, then rows are rebuilt from each tag's JSONArray in the map. The DAO's delete result
     * is not checked, so insertion goes ahead even if that delete fails.
     */
    public static final boolean insertBeaconTagDataAndNoticeData(BeaconDBAccessor accessor, SQLiteDatabase database, ArrayList beaconTagIDList, HashMap beaconTagDataAndNoticeDataList) {
        beaconTagIDList.size();
        beaconTagDataAndNoticeDataList.size();
        new BeaconTagAndNoticeDataDao(database).deleteByBeaconTagIds(beaconTagIDList);

        Iterator it = beaconTagIDList.iterator();
        while (it.hasNext()) {
            int beaconTagID = ((Integer) it.next()).intValue();
            // The key is an autoboxed Integer, so the map must be keyed by Integer. A tag without
            // an entry is skipped and ends up with no notice rows, because the delete above
            // already cleared them.
            JSONArray dataJsonArray = (JSONArray) beaconTagDataAndNoticeDataList.get(beaconTagID);

            if (dataJsonArray == null) continue;

            int dataJSONArrayLength = dataJsonArray.length();
            for (int i = 0; i < dataJSONArrayLength; i++) {
                JSONObject dataJson = dataJsonArray.optJSONObject(i);

                // Entries are kept only if id is a JSON integer and event is a string. For
                // example, [{"id":4,"event":"enter"},{"id":"4"}] inserts one row, and the second
                // entry is skipped because its id is a string.
                Object idObject = dataJson.opt("id");
                if (!(idObject instanceof Integer)) {
                    idObject = null;
                }

                Integer noticeId = (Integer) idObject;
                if (noticeId == null) continue;

                Object eventObject = dataJson.opt("event");

                if (!(eventObject instanceof String)) {
                    eventObject = null;
                }

                String event = (String) eventObject;
                if (event == null) continue;

                ContentValues contentValues = new ContentValues();
                contentValues.put("beacon_tag_id", beaconTagID);
                contentValues.put("notice_id", noticeId);
                contentValues.put("event", event);
                contentValues.put("created",
                        TextUtils.isEmpty("yyyy/MM/dd HH:mm:ss.SSS") ? null
                        : currentTimestamp("UTC", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)));

                long pCursor = database.insert("beacon_tag_data_and_notice_data", null, contentValues);

                // Stops at the first failed insert and returns false. Notices deleted and inserted
                // so far are not restored.
                if (!(-1L < pCursor)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Upserts tag/beacon link rows. The map gives, for each beacon ID, its list of tag IDs. An
     * existing pair only has its created time refreshed, and a missing pair is inserted. Beacons
     * without an entry in the map are skipped.
     */
    public static final boolean insertBeaconTagDataAndBeaconData(BeaconDBAccessor accessor, SQLiteDatabase database, ArrayList beaconIDList, HashMap beaconTagAndBeaconDataList) {
        beaconIDList.size();
        beaconTagAndBeaconDataList.size();

        Iterator  beaconIDIterator = beaconIDList.iterator();

        while (beaconIDIterator.hasNext()) {
            int beaconID = ((Integer) beaconIDIterator.next()).intValue();

            ArrayList beaconTagIDList = (ArrayList) beaconTagAndBeaconDataList.get(beaconID);
            if (beaconTagIDList == null) {
                continue;
            }

            Iterator  beaconTagIDIterator = beaconTagIDList.iterator();

            while (beaconTagIDIterator.hasNext()) {
                int beaconTagID = ((Integer) beaconTagIDIterator.next()).intValue();
                // A new DAO is created for every pair to look up existing rows matching both the
                // beacon and the tag. A null result means the lookup failed and aborts with false.
                Collection beaconTagAndBeaconDataList1 = new BeaconTagAndBeaconDataDao(database).findByBeaconId(beaconID, Integer.valueOf(beaconTagID));

                if (beaconTagAndBeaconDataList1 == null) {
                    return false;
                }

                // The update writes back the same key values together with a new created time.
                // Only rows matching both IDs are affected, through the bound where arguments.
                if (!beaconTagAndBeaconDataList1.isEmpty()) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("beacon_tag_id", beaconTagID);
                    contentValues.put("beacon_id", beaconID);
                    final String clause2 = "beacon_tag_id = ? AND beacon_id = ?";
                    String[] beaconData1 = new String[]{String.valueOf(beaconTagID), String.valueOf(beaconID)};

                    contentValues.put("created",
                            TextUtils.isEmpty("yyyy/MM/dd HH:mm:ss.SSS") ? null
                            : currentTimestamp("UTC", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)));

                    // update returns the number of rows it changed, so any non-negative count,
                    // including 0, counts as success.
                    int updateResult = database.update("beacon_tag_data_and_beacon_data", contentValues, clause2, beaconData1);

                    if (-1 < updateResult) {
                        continue;
                    }

                    return false;
                } else {
                    // No row exists for this pair yet, so a new one is inserted. A failed insert,
                    // reported as -1, stops the loop with false.
                    ContentValues contentValues2 = new ContentValues();
                    contentValues2.put("beacon_tag_id", beaconTagID);
                    contentValues2.put("beacon_id", beaconID);
                    contentValues2.put("created",
                            TextUtils.isEmpty("yyyy/MM/dd HH:mm:ss.SSS") ? null
                            : currentTimestamp("UTC", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)));

                    long result = database.insert("beacon_tag_data_and_beacon_data", null, contentValues2);

                    if (-1L < result) {
                        continue;
                    }

                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Upserts tag names from a map of tag ID to name. An entity whose created is non-null counts
     * as an existing row and is updated in place; otherwise a new row is inserted. A null entity
     * from the DAO means the lookup failed and returns false.
     */
    public static final boolean updateBeaconTagData(BeaconDBAccessor accessor, SQLiteDatabase database, HashMap beaconTagList) {
        beaconTagList.size();

        Iterator  entryIterator = beaconTagList.entrySet().iterator();

        while(entryIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) entryIterator.next();
            int beaconTagId = ((Integer) entry.getKey()).intValue();
            String val = (String) entry.getValue();
            PP3BBeaconTagDataDBEntity beaconTagData = new BeaconTagDataDao(database).findByBeaconTagId(beaconTagId);

            if (beaconTagData == null) {
                return false;
            }

            // Presence is decided by created, not by the entity's existence: the DAO is expected
            // to return an entity with a null created for a missing tag.
            if (beaconTagData.getCreated() != null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("beacon_tag_id", beaconTagId);
                contentValues.put("beacon_tag_name", val);

                String where = "beacon_tag_id = ?";
                String[] whereArgs = {String.valueOf(beaconTagId)};

                contentValues.put("created",
                        TextUtils.isEmpty("yyyy/MM/dd HH:mm:ss.SSS") ? null
                        : currentTimestamp("UTC", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)));

                int lUpdate = database.update("beacon_tag_data", contentValues, where, whereArgs);

                if (-1 < lUpdate) {
                    continue;
                }

                return false;
            }

            // Insert path for a tag that has no stored row yet. It writes the same three columns
            // as the update branch.
            ContentValues contentValues = new ContentValues();
            contentValues.put("beacon_tag_id", beaconTagId);
            contentValues.put("beacon_tag_name", val);
            contentValues.put("created",
                    TextUtils.isEmpty("yyyy/MM/dd HH:mm:ss.SSS") ? null
                    : currentTimestamp("UTC", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)));

            long result = database.insert("beacon_tag_data", null, contentValues);

            if (-1L < result) {
                continue;
            }

            // Reached only when the insert returned -1. Tags handled earlier in this call stay
            // written.
            return false;
        }

        return true;
    }

    /**
     * Upserts beacon data from a map of beacon ID to data string. It first reads any existing row
     * with an inline query, then updates or inserts depending on whether a created value was
     * found. Any failure returns false immediately.
     */
    public static final boolean updateBeaconData(BeaconDBAccessor accessor, SQLiteDatabase database, HashMap beaconDataList) {
        beaconDataList.size();

        for (Object element : beaconDataList.entrySet()) {
            Map.Entry entry = (Map.Entry) element;
            int beaconId = ((Integer) entry.getKey()).intValue();
            String beaconData = (String) entry.getValue();

            // The beacon ID comes from an int, so only a number is concatenated into the SQL.
            String rawQuery = "SELECT * FROM beacon_data WHERE beacon_id = " + beaconId + ";";

            PP3BBeaconDataDBEntity beaconDataDBEntity;

            Cursor pCursor = null;

            try {
                pCursor = database.rawQuery(rawQuery, null);

                // If several rows match, the loop overwrites the same entity, so the last row's
                // values win.
                if (pCursor.moveToFirst()) {
                    beaconDataDBEntity = new PP3BBeaconDataDBEntity();

                    do {
                        String strCreated = pCursor.getString(pCursor.getColumnIndex("created"));
                        beaconDataDBEntity.setCreated(strCreated);

                        int colIndexBeaconId = pCursor.getColumnIndex("beacon_id");

                        int nbeaconId = pCursor.getInt(colIndexBeaconId);
                        beaconDataDBEntity.setBeaconID(nbeaconId);
                        int colIndexBeaconData = pCursor.getColumnIndex("beacon_data");

                        String sbeaconData = pCursor.getString(colIndexBeaconData);
                        beaconDataDBEntity.setBeaconData(sbeaconData);

                    } while(pCursor.moveToNext());
                } else {
                    // No stored row gives an entity with a null created, which sends this beacon
                    // to the insert branch below.
                    beaconDataDBEntity = new PP3BBeaconDataDBEntity();
                }
            } catch (Exception e) {
                e.toString();
                // A read failure sets the entity to null. That skips both branches and falls
                // through to return false.
                beaconDataDBEntity = null;
            } finally {
                if (pCursor != null) {
                    pCursor.close();
                }
            }

            // The update keys on beacon_id through a bound argument, and any non-negative row
            // count counts as success.
            if (beaconDataDBEntity != null) {
                if (beaconDataDBEntity.getCreated() != null) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("beacon_id", beaconId);
                    contentValues.put("beacon_data", beaconData);
                    String where = "beacon_id = ?";
                    String whereArgs = String.valueOf(beaconId);
                    contentValues.put("created",
                            TextUtils.isEmpty("yyyy/MM/dd HH:mm:ss.SSS") ? null
                            : currentTimestamp("UTC", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)));

                    int pDataF = database.update("beacon_data", contentValues, where, new String[]{whereArgs});

                    if (-1 < pDataF) {
                        continue;
                    }
                } else {
                    // Insert branch for a new beacon. Success continues with the next map entry.
                    ContentValues pDataF = new ContentValues();
                    pDataF.put("beacon_id", beaconId);
                    pDataF.put("beacon_data", beaconData);
                    pDataF.put("created",
                            TextUtils.isEmpty("yyyy/MM/dd HH:mm:ss.SSS") ? null
                            : currentTimestamp("UTC", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)));

                    long result = database.insert("beacon_data", null, pDataF);

                    if (-1L < result) {
                        continue;
                    }
                }
            }

            // Reached when the lookup failed or the update or insert failed. Entries written
            // earlier in this call stay written.
            return false;
        }

        return true;
    }

    /**
     * The current time formatted in the given time zone.
     */
    private static String currentTimestamp(String zone, SimpleDateFormat format) {
        // Changes the zone of the format it is given, so callers must pass a format they do not
        // share.
        format.setTimeZone(java.util.TimeZone.getTimeZone(zone));
        return format.format(new java.util.Date());
    }
}
