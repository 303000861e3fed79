/*
 * Replaces the stored geo areas for one area key with those parsed from a JSON text inside one
 * write transaction, returning true only when every step succeeds. It first removes the key's
 * existing S3 file path, then parses the geoareas and geoarea_tags arrays into id lists and maps.
 * It then writes geo data, a new S3 file path row, geo-data-to-path links, tags, tag-to-geo-data
 * links and tag notices, in that order. Any failed step or parse error returns false and leaves
 * the transaction unmarked, so its writes roll back. It takes no GeoDBAccessor.lock.
 */
package jp.co.evvetro.ppsdk.geo.local.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jp.co.evvetro.ppsdk.geo.storage.helper.GeoDatabaseHelper;

public final class SaveGeoAreasTask extends RetryableDbTask {
    public final String areaKey;
    public final String json;
    public final String sourceId;
    public final GeoDBAccessor store;

    public SaveGeoAreasTask(String areaKey, String json, String sourceId, GeoDBAccessor store) {
        this.areaKey = areaKey;
        this.json = json;
        this.sourceId = sourceId;
        this.store = store;
    }

    @Override
    public Object execute() {
        boolean success;
        SQLiteOpenHelper helper = null;
        SQLiteDatabase db = null;

        try {
            helper = GeoDatabaseHelper.DB_HELPER_INSTANCE.openDatabaseHelper(this.store.context);
            if (helper == null) {
                // With no helper nothing is written and false is returned; the outer finally skips
                // close because helper is null.
                return false;
            } else {
                db = helper.getWritableDatabase();
                // Every write below, including the removal, happens inside this transaction;
                // endTransaction in the inner finally commits only if setTransactionSuccessful was
                // reached.
                db.beginTransaction();

                try {
                    // The old path row for areaKey is removed first; if that fails, the save stops
                    // and returns false.
                    if (!GeoDBAccessor.removeGeoS3FilePath(db, this.areaKey)) {
                        success = false;
                        return success;
                    }

                    // locaDataIds keeps geo area ids in JSON order, and localPP3GGeoTagDataById
                    // maps each id to that area's JSON text. localGeoDataIdWithTagIds maps an area
                    // id to its tag id list. The last three hold tag ids, plus tag names and
                    // notice arrays keyed by tag id.
                    ArrayList locaDataIds = new ArrayList();
                    HashMap localPP3GGeoTagDataById = new HashMap();
                    HashMap localGeoDataIdWithTagIds = new HashMap();
                    ArrayList localTagIds = new ArrayList();
                    HashMap localTagNameByTagId = new HashMap();
                    HashMap localNotisesByTagId = new HashMap();

                    JSONObject localJsonObject = new JSONObject(this.json);
                    JSONArray localJsonArrayGeoareas = localJsonObject.optJSONArray("geoareas");
                    // A missing or non-array geoareas field fails the save; the removal already
                    // done in this transaction is then rolled back.
                    if (localJsonArrayGeoareas == null) {
                        success = false;
                        return success;
                    }

                    int i;
                    Object localGeoareaId;
                    JSONArray localTagIdsJsonArray;
                    for (i = 0; i < localJsonArrayGeoareas.length(); ++i) {
                        JSONObject localGeoareaJsonObject = localJsonArrayGeoareas.optJSONObject(i);
                        localGeoareaId = localGeoareaJsonObject.opt("id");
                        // Only ids that parse as Integer are kept. org.json reads 5 as an Integer,
                        // but a value such as 5.0, or one beyond int range, is not, so that area
                        // is skipped entirely.
                        Integer localTypeCheckGeoareaId = localGeoareaId instanceof Integer ? (Integer)localGeoareaId : null;
                        if (localTypeCheckGeoareaId != null) {
                            locaDataIds.add(localTypeCheckGeoareaId);
                            String localGeoareaAsString = localGeoareaJsonObject.toString();
                            // A repeated area id is added to the id list again, while the map
                            // keeps the later area's text.
                            localPP3GGeoTagDataById.put(localTypeCheckGeoareaId, localGeoareaAsString);
                            // An area without a geoarea_tags array gets no entry in
                            // localGeoDataIdWithTagIds rather than an empty list. For example,
                            // {"id":5,"geoarea_tags":[7,"x"]} adds 5 to the id list and maps 5 to
                            // [7], since "x" is not an Integer.
                            localTagIdsJsonArray = localGeoareaJsonObject.optJSONArray("geoarea_tags");
                            if (localTagIdsJsonArray != null) {
                                ArrayList localTagIdsList = new ArrayList();

                                for (int j = 0; j < localTagIdsJsonArray.length(); ++j) {
                                    Object localTagId = localTagIdsJsonArray.opt(j);
                                    Integer localTypeCheckTagId = localTagId instanceof Integer ? (Integer)localTagId : null;
                                    if (localTypeCheckTagId != null) {
                                        localTagIdsList.add(localTypeCheckTagId);
                                    }
                                }

                                localGeoDataIdWithTagIds.put(localTypeCheckGeoareaId, localTagIdsList);
                            }
                        }
                    }

                    // The top-level geoarea_tags array is optional; when it is absent, an empty
                    // array makes the loop below run zero times.
                    JSONArray localJsonArrayGeoareaTags = localJsonObject.optJSONArray("geoarea_tags");
                    if (localJsonArrayGeoareaTags == null) {
                        localJsonArrayGeoareaTags = new JSONArray();
                    }

                    for (i = 0; i < localJsonArrayGeoareaTags.length(); ++i) {
                        JSONObject localGeoareaTagJsonObject = localJsonArrayGeoareaTags.optJSONObject(i);
                        localGeoareaId = localGeoareaTagJsonObject.opt("id");
                        Integer localTypeCheckTagId = localGeoareaId instanceof Integer ? (Integer)localGeoareaId : null;
                        if (localTypeCheckTagId != null) {
                            // The tag id is recorded even when name is missing, so localTagIds may
                            // hold ids with no entry in the name map; notices are read only for
                            // tags with a String name.
                            localTagIds.add(localTypeCheckTagId);
                            localGeoareaId = localGeoareaTagJsonObject.opt("name");
                            String localTagName = localGeoareaId instanceof String ? (String)localGeoareaId : null;
                            if (localTagName != null) {
                                localTagNameByTagId.put(localTypeCheckTagId, localTagName);
                                localTagIdsJsonArray = localGeoareaTagJsonObject.optJSONArray("notices");
                                if (localTagIdsJsonArray != null) {
                                    // For example, {"id":7,"name":"A","notices":[...]} gives tag
                                    // id 7, the name entry 7 to "A", and 7 to that notices array.
                                    localNotisesByTagId.put(localTypeCheckTagId, localTagIdsJsonArray);
                                }
                            }
                        }
                    }

                    // The writes are chained so each runs only after the previous one returned
                    // success. insertGeoS3FilePath must precede insertGeoDataAndS3File because its
                    // returned row id links the geo data to the new path.
                    if (GeoDBAccessor.upsertGeoData(db, localPP3GGeoTagDataById)) {
                        Long localS3filePathId = GeoDBAccessor.insertGeoS3FilePath(db, this.areaKey, this.sourceId);
                        if (localS3filePathId != null) {
                            if (GeoDBAccessor.insertGeoDataAndS3File(db, locaDataIds, localS3filePathId)) {
                                if (GeoDBAccessor.upsertGeoTagData(db, localTagIds, localTagNameByTagId)) {
                                    if (GeoDBAccessor.upsertGeoTagDataAndGeoData(db, locaDataIds, localGeoDataIdWithTagIds)) {
                                        if (!GeoDBAccessor.upsertGeoTagDataAndNoticeData(db, localTagIds, localNotisesByTagId)) {
                                            success = false;
                                            return success;
                                        }

                                        // Marking the transaction successful here is what makes
                                        // the inner finally's endTransaction commit; every other
                                        // return leaves it unmarked.
                                        db.setTransactionSuccessful();
                                        success = true;
                                        return success;
                                    }

                                    success = false;
                                    return success;
                                }

                                success = false;
                                return success;
                            }

                            success = false;
                            return success;
                        }

                        success = false;
                        return success;
                    }

                    success = false;
                    return success;
                } catch (JSONException e) {
                    // A JSON parse error ends the save without committing and reports false
                    success = false;
                    return success;
                } finally {
                    // db is non-null here because this try is entered only after beginTransaction,
                    // and this call closes the transaction on every exit path.
                    db.endTransaction();
                }
            }
        } catch (Exception e) {
            // Other exceptions, such as one from getWritableDatabase or a SQLite error, propagate
            // to the caller after the transaction has ended and the outer finally has closed the
            // helper.
            throw e;
        } finally {
            if (helper != null) {
                helper.close();
            }

        }
    }
}
