/*
 * Keeps Wi-Fi spots and their traffic histories in two SQLite tables and maps rows to WGWifiSpot
 * and WGWifiSpotHistory. Insert, update and delete calls run inside the base class's
 * runInTransaction: they first look the record up with findSpotBySSID or findHistoryByKey, then
 * write one row keyed by id and report success as a Boolean. Reads go through the base query
 * helper with a CursorAction that reads columns by position, so each projection's column order
 * must match toWifiSpot or toWifiSpotTraffic. Dates are stored as text in CALENDAR_FORMAT and
 * parsed back when read.
 */
package jp.co.telsaro.wgwifikit.internal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.telsaro.wgwifikit.internal.data.store.local.sqlite.WGWifiDataStoreSQLite;
import jp.co.telsaro.wgwifikit.internal.shared.calendar.CalendarUtil;
import jp.co.telsaro.wgwifikit.internal.shared.traffic.WifiTrafficMeasurement;
import jp.co.telsaro.wgwifikit.internal.spot.WGWifiSpotDataStore;
import jp.co.telsaro.wgwifikit.spot.WGWifiSpot;
import jp.co.telsaro.wgwifikit.spot.WGWifiSpotHistory;

final class WGWifiSpotDataStoreImpl extends WGWifiDataStoreSQLite implements WGWifiSpotDataStore {
	private static final String DB_FILE_NAME = "wgwifikit_spot";
	private static final Integer DB_VERSION = 1;
	private static final String SPOT_TABLE_NAME = "spots";
	private static final String HISTORY_TABLE_NAME = "spot_histories";
	/**
	 * Used both to write and to parse start_date and finish_date, so changing it makes rows
	 * already stored fail to parse on read.
	 */
	private static final String CALENDAR_FORMAT = "yyyy/MM/dd HH:mm:ss.SSS";

	/**
	 * The caller supplies id in insertSpot. The schema does not make ssid unique; only
	 * insertSpot's lookup by ssid keeps it from repeating. enable holds 1 for true and 0 for
	 * false.
	 */
	private static final String CREATE_TABLE_SPOT = "create table " + SPOT_TABLE_NAME + " (" +
						"     id       integer primary key" +
						"   ,ssid     text not null" +
						"   ,enable   integer not null" +
						"   ,priority integer not null" +
						" );";

	/**
	 * id is text, so the "id DESC" order in findAllHistories compares strings: "9" sorts before
	 * "10".
	 */
	private static final String CREATE_TABLE_TRAFFIC = "create table " + HISTORY_TABLE_NAME + " (" +
						"     id                text primary key" +
						"   ,ssid              text not null" +
						"   ,start_date        text not null" +
						"   ,start_traffic_tx  integer not null" +
						"   ,start_traffic_rx  integer not null" +
						"   ,finish_date       text not null" +
						"   ,finish_traffic_tx integer not null" +
						"   ,finish_traffic_rx integer not null" +
						"   ,speed             integer not null" +
						" );";


	WGWifiSpotDataStoreImpl(Context context) {
		super(context, DB_FILE_NAME, DB_VERSION);
	}

	/**
	 * Reads by position: 0 id, 1 ssid, 2 enable, 3 priority. Only a stored 1 gives an enabled
	 * spot; any other value reads as disabled.
	 */
	private WGWifiSpot toWifiSpot(Cursor cursor) {
		return new WGWifiSpot(
				cursor.getInt(0),
				cursor.getString(1),
				Integer.valueOf(1).equals(cursor.getInt(2)),
				cursor.getInt(3));
	}

	/**
	 * Reads positions 0 to 8 in the history table's column order. Throws ParseException if a
	 * stored date text does not match CALENDAR_FORMAT.
	 */
	private WGWifiSpotHistory toWifiSpotTraffic(final Cursor cursor) throws ParseException {
		final DateFormat format = CalendarUtil.createFormat(CALENDAR_FORMAT);
		Calendar startCalendar = (Calendar) Calendar.getInstance().clone();
		startCalendar.setTime(format.parse(cursor.getString(2)));

		Calendar endCalendar = (Calendar) Calendar.getInstance().clone();
		endCalendar.setTime(format.parse(cursor.getString(5)));

		return new WGWifiSpotHistory(
				cursor.getString(0),
				cursor.getString(1),
				new WifiTrafficMeasurement(
						startCalendar,
						Long.valueOf(cursor.getLong(3)),
						Long.valueOf(cursor.getLong(4))),
				new WifiTrafficMeasurement(
						endCalendar,
						Long.valueOf(cursor.getLong(6)),
						Long.valueOf(cursor.getLong(7))),
				cursor.getDouble(8));
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		super.onCreate(database);
		// Both tables are created only here, after the base class's own setup on the new database.
		database.execSQL(CREATE_TABLE_SPOT);
		database.execSQL(CREATE_TABLE_TRAFFIC);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// With DB_VERSION at 1, no table migration happens here beyond what the base class does.
		super.onUpgrade(database, oldVersion, newVersion);
	}

	@Override
	public void clearAllSpots() {
		runInTransaction(new TransactionAction() {
			@Override
			public Boolean runInTransaction(SQLiteDatabase database) {
				// The where clause "1" makes delete return the number of rows removed. The result
				// is true only if at least one row went, and clearAllSpots ignores it.
				return 0 < database.delete(SPOT_TABLE_NAME, "1", null);
			}
		});
	}

	@Override
	public void clearAllHistories() {
		runInTransaction(new TransactionAction() {
			@Override
			public Boolean runInTransaction(SQLiteDatabase database) {
				return 0 < database.delete(HISTORY_TABLE_NAME, "1", null);
			}
		});
	}

	@Override
	public Boolean deleteHistories(final List<WGWifiSpotHistory> histories) {
		return runInTransaction(new TransactionAction() {
			@Override
			public Boolean runInTransaction(SQLiteDatabase database) {
				for (WGWifiSpotHistory history : histories) {
					if (findHistoryByKey(history.id(), history.ssid()) == null) {
						return false;
					}
					int removed = database.delete(
							HISTORY_TABLE_NAME,
							"id = ?",
							new String[] { history.id() });
					if (removed != 1) {
						return false;
					}
				}
				return true;
			}
		});
	}

	@Override
	public Boolean deleteHistory(final WGWifiSpotHistory history) {
		return runInTransaction(new TransactionAction() {
			@Override
			public Boolean runInTransaction(SQLiteDatabase database) {
				// The lookup needs both id and ssid to match, but the delete matches on id alone.
				if (findHistoryByKey(history.id(), history.ssid()) == null) {
					return false;
				}
				int removed = database.delete(
						HISTORY_TABLE_NAME,
						"id = ?",
						new String[] { history.id() });
				return removed == 1;
			}
		});
	}

	@Override
	public Boolean deleteSpot(final WGWifiSpot spot) {
		return runInTransaction(new TransactionAction() {
			@Override
			public Boolean runInTransaction(SQLiteDatabase database) {
				// Existence is checked by ssid but the row is removed by spot.id(). If the stored
				// row with this ssid has a different id, removed is 0 and the result is false.
				if (findSpotBySSID(spot.ssid()) == null) {
					return false;
				}
				int removed = database.delete(
						SPOT_TABLE_NAME,
						"id = ?",
						new String[] { spot.id().toString() });
				return removed == 1;
			}
		});
	}

	@Override
	public List<WGWifiSpotHistory> findAllHistories(final Integer offset, final Integer limit) {
		// Negative offset or limit is clamped to 0, and a limit of 0 gives an empty list. Paging
		// is done in Java while walking the cursor, not in SQL, so every row is read. For example,
		// offset 2 and limit 3 over 10 rows skips rows 0 and 1, adds rows 2, 3 and 4, then stops
		// at row 5.
		final int fOffset = Math.max(offset, 0);
		final int fLimit = Math.max(limit, 0);
		List<WGWifiSpotHistory> histories = query(
				true,
				HISTORY_TABLE_NAME,
				new String[] {
						"id",
						"ssid",
						"start_date",
						"start_traffic_tx",
						"start_traffic_rx",
						"finish_date",
						"finish_traffic_tx",
						"finish_traffic_rx",
						"speed"
				},
				null, null,
				null, null, "id DESC",
				null,
				new CursorAction<List<WGWifiSpotHistory>>() {
					@Override
					public List<WGWifiSpotHistory> query(Cursor cursor) {
						try {
							ArrayList<WGWifiSpotHistory> histories = new ArrayList<WGWifiSpotHistory>();
							int index = 0;
							while (cursor.moveToNext()) {
								// index counts every row, skipped or not, so it stays equal to the
								// row's position in the result.
								if (index++ < fOffset) {
									continue;
								}

								// Checked before adding, so the list never holds more than fLimit
								// entries.
								if (fLimit <= histories.size()) {
									break;
								}

								histories.add(toWifiSpotTraffic(cursor));
							}
							return histories;

						} catch (ParseException e) {
							WGLog.error(
									"WGWifiSpotDataStore",
									"findAllHistories(): error - ", e);
							return null;
						}
					}
				});
		return (histories == null) ? new ArrayList<WGWifiSpotHistory>() : histories;
	}

	@Override
	public List<WGWifiSpot> findAllSpots() {
		// Ordered by ascending priority, with ties broken by id.
		List<WGWifiSpot> spots = query(
				true,
				SPOT_TABLE_NAME,
				new String[] { "id", "ssid", "enable", "priority" },
				null, null,
				null, null, "priority, id",
				null,
				new CursorAction<List<WGWifiSpot>>() {
					@Override
					public List<WGWifiSpot> query(Cursor cursor) {
						ArrayList<WGWifiSpot> spots = new ArrayList<WGWifiSpot>();
						while (cursor.moveToNext()) {
							spots.add(toWifiSpot(cursor));
						}
						return spots;
					}
				});
		return (spots == null) ? new ArrayList<WGWifiSpot>() : spots;
	}

	@Override
	public WGWifiSpotHistory findHistoryByKey(final String id, final String ssid) {
		return query(
				true,
				HISTORY_TABLE_NAME,
				new String[] {
						"id",
						"ssid",
						"start_date",
						"start_traffic_tx",
						"start_traffic_rx",
						"finish_date",
						"finish_traffic_tx",
						"finish_traffic_rx",
						"speed"
				},
				"id = ? AND ssid = ?",
				new String[] { id, ssid },
				null, null, null,
				null,
				new CursorAction<WGWifiSpotHistory>() {
					@Override
					public WGWifiSpotHistory query(Cursor cursor) {
						try {
							// Returns null both when no row matches and when more than one does.
							if (cursor.getCount() == 1 && cursor.moveToFirst()) {
								return toWifiSpotTraffic(cursor);
							} else {
								return null;
							}
						} catch (ParseException e) {
							WGLog.error(
									"WGWifiSpotDataStore",
									"findHistoryByKey(): error - ", e);
							return null;
						}
					}
				});
	}

	@Override
	public WGWifiSpot findSpotBySSID(final String ssid) {
		return query(
				true,
				SPOT_TABLE_NAME,
				new String[] { "id", "ssid", "enable", "priority" },
				"ssid = ?",
				new String[] { ssid },
				null, null, null,
				null,
				new CursorAction<WGWifiSpot>() {
					@Override
					public WGWifiSpot query(Cursor cursor) {
						// Returns null for zero matches and also when several rows share the ssid,
						// so callers treat duplicates as not found.
						if (cursor.getCount() == 1 && cursor.moveToFirst()) {
							return toWifiSpot(cursor);
						} else {
							return null;
						}
					}
				});
	}

	@Override
	public Boolean insertHistory(final WGWifiSpotHistory history) {
		return runInTransaction(new TransactionAction() {
			@Override
			public Boolean runInTransaction(SQLiteDatabase database) {
				// This only rejects an existing row with the same id and ssid. A row with the same
				// id but another ssid makes insert fail on the primary key and return -1, which
				// gives false.
				if (findHistoryByKey(history.id(), history.ssid()) != null) {
					return false;
				}

				final DateFormat format = CalendarUtil.createFormat(CALENDAR_FORMAT);
				WifiTrafficMeasurement start = history.startTraffic();
				WifiTrafficMeasurement end = history.endTraffic();
				ContentValues values = new ContentValues();
				values.put("id", history.id());
				values.put("ssid", history.ssid());
				// Dates are written with the same pattern that toWifiSpotTraffic parses, so a
				// written row can be read back.
				values.put("start_date", format.format(start.measuredAt().getTime()));
				values.put("start_traffic_tx", start.transmitted().bytes());
				values.put("start_traffic_rx", start.received().bytes());
				values.put("finish_date", format.format(end.measuredAt().getTime()));
				values.put("finish_traffic_tx", end.transmitted().bytes());
				values.put("finish_traffic_rx", end.received().bytes());
				values.put("speed", history.maxSpeed());

				return database.insert(HISTORY_TABLE_NAME, null, values) != -1;
			}
		});
	}

	@Override
	public Boolean insertSpot(final WGWifiSpot spot) {
		return runInTransaction(new TransactionAction() {
			@Override
			public Boolean runInTransaction(SQLiteDatabase database) {
				if (findSpotBySSID(spot.ssid()) != null) {
					return false;
				}

				ContentValues values = new ContentValues();
				values.put("id", spot.id());
				values.put("ssid", spot.ssid());
				values.put("enable", spot.isEnable() ? 1 : 0);
				values.put("priority", spot.priority());

				return database.insert(SPOT_TABLE_NAME, null, values) != -1;
			}
		});
	}

	@Override
	public Boolean updateHistory(final WGWifiSpotHistory history) {
		return runInTransaction(new TransactionAction() {
			@Override
			public Boolean runInTransaction(SQLiteDatabase database) {
				if (findHistoryByKey(history.id(), history.ssid()) == null) {
					return false;
				}

				// Only the finish measurement and speed change. The start values and ssid stay as
				// they were first inserted.
				final DateFormat format = CalendarUtil.createFormat(CALENDAR_FORMAT);
				ContentValues updates = new ContentValues();
				WifiTrafficMeasurement end = history.endTraffic();
				updates.put("finish_date", format.format(end.measuredAt().getTime()));
				updates.put("finish_traffic_tx", end.transmitted().bytes());
				updates.put("finish_traffic_rx", end.received().bytes());
				updates.put("speed", history.maxSpeed());

				int rowsAffected = database.update(
						HISTORY_TABLE_NAME,
						updates,
						"id = ?",
						new String[] { history.id() });

				return rowsAffected == 1;
			}
		});
	}

	@Override
	public Boolean updateSpot(final WGWifiSpot spot) {
		return runInTransaction(new TransactionAction() {
			@Override
			public Boolean runInTransaction(SQLiteDatabase database) {
				if (findSpotBySSID(spot.ssid()) == null) {
					return false;
				}

				// Only enable and priority are written. id and ssid stay unchanged, and the row is
				// matched by id even though the lookup above used ssid.
				ContentValues updates = new ContentValues();
				updates.put("enable", spot.isEnable() ? 1 : 0);
				updates.put("priority", spot.priority());

				int rowsAffected = database.update(
						SPOT_TABLE_NAME,
						updates,
						"id = ?",
						new String[] { spot.id().toString() });

				return rowsAffected == 1;
			}
		});
	}
}
