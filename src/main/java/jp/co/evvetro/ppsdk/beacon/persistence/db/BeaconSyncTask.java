/*
 * Replaces everything stored for one S3 file key with beacons and tags parsed from a JSON
 * document, inside a single transaction. It deletes the key's existing data through
 * BeaconDBAccessor, then parses "beacons" and "beacon_tags" into id lists and maps. It then
 * writes, in this order: beacon data, tag names, beacon-tag links, tag notices, a new S3 file path
 * row, and beacon-to-file links. The transaction is committed only when every step succeeds; a
 * false step result, a JSONException or another exception leaves it uncommitted, so the delete
 * rolls back. Unlike the upsert tasks, it does not synchronize on BeaconDBAccessor.LOCK.
 */
package jp.co.evvetro.ppsdk.beacon.persistence.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import jp.co.evvetro.ppsdk.beacon.storage.helper.BeaconDbOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ビーコン情報の同期
 * 
 */
public final class BeaconSyncTask extends RetryingDbTask {
	/**
	 * S3 file path whose stored data is deleted and then re-inserted.
	 */
	public final String key;
	public final String json;
	/**
	 * Stored with the new file path row by insertBeaconS3FilePath.
	 */
	public final String ownerId;
	public final BeaconDBAccessor provider;

	public BeaconSyncTask(String key, String json, String ownerId, BeaconDBAccessor provider) {
		this.key = key;
		this.json = json;
		this.ownerId = ownerId;
		this.provider = provider;
	}

	@Override
	public final Object execute() {
		BeaconDbOpenHelper dbHelper = null;

		try {
			dbHelper = BeaconDbOpenHelper.provider.getHelper(provider.context);
			if (dbHelper == null) {
				return false;
			}
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			// The transaction starts before the cascade delete, so the delete is undone if any
			// later step fails.
			db.beginTransaction();
			try {
				if (!BeaconDBAccessor.deleteBeaconS3FilePathCascade(provider, db, key)) {
					return false;
				}

				// beaconIds keeps the JSON order; beaconDataMap keeps each beacon's full JSON
				// text; beaconTagDataMap keeps the tag ids for each beacon.
				ArrayList<Integer> beaconIds = new ArrayList<>();
				HashMap<Integer, String> beaconDataMap = new HashMap<>();
				HashMap<Integer, ArrayList<Integer>> beaconTagDataMap = new HashMap<>();
				ArrayList<Integer> tagIds = new ArrayList<>();
				HashMap<Integer, String> beaconTagNameMap = new HashMap<>();
				HashMap<Integer, JSONArray> beaconTagNoticeMap = new HashMap<>();

				JSONObject root = new JSONObject(json);
				JSONArray beacons = root.optJSONArray("beacons");
				// A missing array counts as empty, so the key still gets a new file path row but
				// no beacons.
				if (beacons == null) {
					beacons = new JSONArray();
				}

				for (int i = 0; i < beacons.length(); i++) {
					JSONObject beaconObj = beacons.optJSONObject(i);
					Object idValue = beaconObj.opt("id");
					// id must parse as an Integer. A missing id makes requireNonNull throw, and
					// another numeric type fails the cast; either way the method ends with false
					// and a rollback.
					Integer beaconId = (Integer) idValue;
					Objects.requireNonNull(beaconId);

					beaconIds.add(beaconId);
					beaconDataMap.put(beaconId, beaconObj.toString());

					JSONArray tags = beaconObj.optJSONArray("beacon_tags");
					if (tags != null) {
						ArrayList<Integer> tagList = new ArrayList<>();
						for (int j = 0; j < tags.length(); j++) {
							Object tagValue = tags.opt(j);
							// Entries that are not integers are dropped; for example, [3, "x", 5]
							// gives [3, 5].
							Integer tagId = (tagValue instanceof Integer) ? (Integer) tagValue : null;
							if (tagId != null) {
								tagList.add(tagId);
							}
						}
						// Beacons without a beacon_tags array get no entry in this map.
						beaconTagDataMap.put(beaconId, tagList);
					}
				}

				JSONArray beaconTags = root.optJSONArray("beacon_tags");
				if (beaconTags == null) {
					beaconTags = new JSONArray();
				}

				for (int i = 0; i < beaconTags.length(); i++) {
					JSONObject tagObj = beaconTags.optJSONObject(i);
					Object tagIdValue = tagObj.opt("id");
					Integer tagId = (Integer) tagIdValue;
					Objects.requireNonNull(tagId);
					tagIds.add(tagId);

					Object tagNameValue = tagObj.opt("name");
					String tagName = null;
					if (tagNameValue instanceof String) {
						tagName = (String) tagNameValue;
					}
					// A tag without a string name still goes into tagIds but gets no name or
					// notices entry.
					if (tagName != null) {
						beaconTagNameMap.put(tagId, tagName);
						JSONArray notices = tagObj.optJSONArray("notices");
						if (notices != null) {
							beaconTagNoticeMap.put(tagId, notices);
						}
					}
				}

				if (!BeaconDBAccessor.updateBeaconData(provider, db, beaconDataMap)) {
					return false;
				}
				if (!BeaconDBAccessor.updateBeaconTagData(provider, db, beaconTagNameMap)) {
					return false;
				}
				if (!BeaconDBAccessor.insertBeaconTagDataAndBeaconData(provider, db, beaconIds, beaconTagDataMap)) {
					return false;
				}
				if (!BeaconDBAccessor.insertBeaconTagDataAndNoticeData(provider, db, tagIds, beaconTagNoticeMap)) {
					return false;
				}

				Long filePathId = BeaconDBAccessor.insertBeaconS3FilePath(provider, db, key, ownerId);
				long beaconFilePathId;
				// A null id means the file path row was not inserted, so the method returns false
				// and the transaction rolls back.
				if (filePathId != null) {
					beaconFilePathId = filePathId.longValue();
					if (!BeaconDBAccessor.insertBeaconDataAndS3File(provider, db, beaconIds, beaconFilePathId)) {
						return false;
					}

					// This is the only place the transaction is marked successful.
					db.setTransactionSuccessful();
					return true;
				} else {
					return false;
				}
			} catch (JSONException e) {
				return false;
			} catch (Exception e) {
			} finally {
				// endTransaction runs on every exit path, including each early return of false, so
				// any exit without the success mark discards all changes.
				db.endTransaction();
			}
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		// Reached after a non-JSON exception has been caught.
		return false;
	}

}
