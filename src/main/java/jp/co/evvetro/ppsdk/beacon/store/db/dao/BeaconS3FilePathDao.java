/*
 * Reads beacon_s3file_path rows, each holding an id, a creation time, an S3 file path, a mesh, a
 * last update time and an update flag stored as an integer. Three lookups exist: ordered paging by
 * path, a single match by exact path, and filtering by flag together with a mesh list. Each builds
 * SQL text with escaped literals, runs it through the inherited rawQuery and maps the columns the
 * same way. On any exception inside the try the method returns null, and the cursor is closed in
 * finally.
 */
package jp.co.evvetro.ppsdk.beacon.store.db.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconS3FilePathDBEntity;

public final class BeaconS3FilePathDao extends BaseDao {

	public BeaconS3FilePathDao(SQLiteDatabase database) {
		super(database, "beacon_s3file_path");
	}

	/**
	 * beacon_s3_file_pathが指定パスより後のデータを、パスの昇順で上限件数まで取得
	 * @param lastPath 途中から取得する場合の最後尾のパス(nullの場合は先頭から)
	 * @param limit 上限件数
	 * @return S3ファイルパスのArrayList(該当なしの場合はnew、エラー時はnull）
	 */
	public ArrayList<PP3BBeaconS3FilePathDBEntity> loadAfterPath(String lastPath, int limit) {
		StringBuilder sql = new StringBuilder();
		sql.append(buildSelectAllSql());
		sql.append(" ");
		sql.append("WHERE");
		sql.append(" ");
		sql.append("beacon_s3_file_path");
		sql.append(" ");
		sql.append(">");
		sql.append(" ");
		// To page, pass the last path of the previous page as lastPath. The ">" test together with
		// ORDER BY on the same column makes the next call continue right after it without repeats,
		// as long as paths are unique; rows sharing the boundary path would be skipped.
		sql.append(DatabaseUtils.sqlEscapeString((lastPath == null) ? "" : lastPath));
		sql.append(" ");
		sql.append("ORDER BY");
		sql.append(" ");
		sql.append("beacon_s3_file_path");
		sql.append(" ");
		sql.append("ASC ");
		sql.append(" ");
		sql.append("LIMIT");
		sql.append(" ");
		// limit is inserted as a plain integer. SQLite treats a negative LIMIT as no upper bound,
		// and 0 returns no rows, which gives an empty list.
		sql.append(limit);
		sql.append(";");

		Cursor cursor = null;
		try {
			cursor = rawQuery(sql.toString());
			if (cursor.moveToFirst()) {
				ArrayList<PP3BBeaconS3FilePathDBEntity> beaconS3FilePathDBEntityList = new ArrayList<PP3BBeaconS3FilePathDBEntity>();
				do {
					PP3BBeaconS3FilePathDBEntity beaconS3FilePathDBEntity = new PP3BBeaconS3FilePathDBEntity();
					beaconS3FilePathDBEntity.setId(cursor.getLong(cursor.getColumnIndex("_id")));
					beaconS3FilePathDBEntity.setCreated(cursor.getString(cursor.getColumnIndex("created")));
					beaconS3FilePathDBEntity.setBeaconS3FilePath(cursor.getString(cursor.getColumnIndex("beacon_s3_file_path")));
					beaconS3FilePathDBEntity.setBeaconMesh(cursor.getString(cursor.getColumnIndex("beacon_mesh")));
					beaconS3FilePathDBEntity.setLastUpdateTime(cursor.getString(cursor.getColumnIndex("last_update_time")));
					// Only the stored value 1 maps to true; 0 or any other integer maps to false.
					beaconS3FilePathDBEntity.setUpdateFlag((cursor.getInt(cursor.getColumnIndex("update_flag")) == 1) ? true : false);
					beaconS3FilePathDBEntityList.add(beaconS3FilePathDBEntity);
				} while (cursor.moveToNext());
				return beaconS3FilePathDBEntityList;
			}
			return new ArrayList<PP3BBeaconS3FilePathDBEntity>();
		} catch (Exception e) {
			e.toString();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Returns the first row whose path equals s3FilePath exactly. There are three outcomes: a
	 * populated entity on a match, a freshly constructed entity with no setters applied when
	 * nothing matches, and null on an exception. Because a missing row does not give null, callers
	 * cannot detect absence with a null check. A null argument throws NullPointerException outside
	 * the try.
	 */
	public PP3BBeaconS3FilePathDBEntity findByS3FilePath(String s3FilePath) {
		if (s3FilePath == null) {
			throw new NullPointerException();
		}

		StringBuilder sql = new StringBuilder();
		sql.append(buildSelectAllSql());
		sql.append(" WHERE ");
		sql.append("beacon_s3_file_path");
		sql.append(" = ");
		// The value is escaped with sqlEscapeString, so a path containing a quote still matches
		// literally.
		sql.append(DatabaseUtils.sqlEscapeString(s3FilePath));
		sql.append(";");

		Cursor cursor = null;
		try {
			cursor = rawQuery(sql.toString());
			if (cursor.moveToFirst()) {
				PP3BBeaconS3FilePathDBEntity beaconS3FilePathDBEntity = new PP3BBeaconS3FilePathDBEntity();
				beaconS3FilePathDBEntity.setId(cursor.getLong(cursor.getColumnIndex("_id")));
				beaconS3FilePathDBEntity.setCreated(cursor.getString(cursor.getColumnIndex("created")));
				beaconS3FilePathDBEntity.setBeaconS3FilePath(cursor.getString(cursor.getColumnIndex("beacon_s3_file_path")));
				beaconS3FilePathDBEntity.setBeaconMesh(cursor.getString(cursor.getColumnIndex("beacon_mesh")));
				beaconS3FilePathDBEntity.setLastUpdateTime(cursor.getString(cursor.getColumnIndex("last_update_time")));
				beaconS3FilePathDBEntity.setUpdateFlag((cursor.getInt(cursor.getColumnIndex("update_flag")) == 1) ? true : false);
				cursor.moveToNext();
				return beaconS3FilePathDBEntity;
			}
			return new PP3BBeaconS3FilePathDBEntity();
		} catch (Exception e) {
			e.toString();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Returns rows whose update_flag equals updateFlag and whose beacon_mesh is in meshes.
	 * updateFlag is compared as the stored integer, so pass 1 for rows that read back with the
	 * flag true and 0 for rows that read back false. A null list or null element throws; an empty
	 * list returns an empty result without querying.
	 */
	public ArrayList<PP3BBeaconS3FilePathDBEntity> loadByMeshesAndFlag(ArrayList<String> meshes, int updateFlag) {
		if (meshes == null) {
			throw new NullPointerException();
		}
		if (meshes.size() == 0) {
			return new ArrayList<PP3BBeaconS3FilePathDBEntity>();
		}

		StringBuilder sql = new StringBuilder();
		sql.append(buildSelectAllSql());
		sql.append(" ");
		sql.append("WHERE");
		sql.append(" ");
		sql.append("update_flag");
		sql.append(" ");
		sql.append("=");
		sql.append(" ");
		sql.append(updateFlag);
		sql.append(" ");
		sql.append("AND");
		sql.append(" ");
		sql.append("beacon_mesh");
		sql.append(" ");
		sql.append("IN(");

		StringBuilder builder = new StringBuilder();
		for (String mesh : meshes) {
			if (mesh == null) {
				throw new NullPointerException();
			}

			if (builder.length() > 0) {
				builder.append(", ");
			}
			builder.append(DatabaseUtils.sqlEscapeString(mesh));
		}
		sql.append(builder);
		sql.append(");");

		Cursor cursor = null;
		try {
			cursor = rawQuery(sql.toString());
			if (cursor.moveToFirst()) {
				ArrayList<PP3BBeaconS3FilePathDBEntity> beaconS3FilePathDBEntityList = new ArrayList<PP3BBeaconS3FilePathDBEntity>();
				do {
					PP3BBeaconS3FilePathDBEntity beaconS3FilePathDBEntity = new PP3BBeaconS3FilePathDBEntity();
					beaconS3FilePathDBEntity.setId(cursor.getLong(cursor.getColumnIndex("_id")));
					beaconS3FilePathDBEntity.setCreated(cursor.getString(cursor.getColumnIndex("created")));
					beaconS3FilePathDBEntity.setBeaconS3FilePath(cursor.getString(cursor.getColumnIndex("beacon_s3_file_path")));
					beaconS3FilePathDBEntity.setBeaconMesh(cursor.getString(cursor.getColumnIndex("beacon_mesh")));
					beaconS3FilePathDBEntity.setLastUpdateTime(cursor.getString(cursor.getColumnIndex("last_update_time")));
					beaconS3FilePathDBEntity.setUpdateFlag((cursor.getInt(cursor.getColumnIndex("update_flag")) == 1) ? true : false);
					beaconS3FilePathDBEntityList.add(beaconS3FilePathDBEntity);
				} while (cursor.moveToNext());
				return beaconS3FilePathDBEntityList;
			}
			return new ArrayList<PP3BBeaconS3FilePathDBEntity>();
		} catch (Exception e) {
			e.toString();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
