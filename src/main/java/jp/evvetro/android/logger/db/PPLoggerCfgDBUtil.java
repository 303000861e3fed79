/*
 * Reads and writes the pp_logger_cfg table, which stores key/value strings grouped by a type
 * column. Each static method opens a fresh PPLoggerCfgDBHelper, runs one statement or one batch,
 * and closes the helper in a finally block. All methods lock the same static object, so within the
 * process only one of them uses the database at a time. No method throws: exceptions are wrapped
 * by PPLoggerExceptionFactory and passed to PPLoggerErrorLogTask, and the caller sees only a
 * default result (nothing, false or null).
 */
package jp.evvetro.android.logger.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jp.evvetro.android.logger.error.exception.PPLoggerExceptionFactory;
import jp.evvetro.android.logger.task.PPLoggerErrorLogTask;

/**
 * ＤＢ操作情報格納用
 */
public class PPLoggerCfgDBUtil {
	
	/**
	 * 全データ削除 SQL
	 */
	private static final String DELETE_ALL_SQL =
		" DELETE FROM pp_logger_cfg";
	
	/**
	 * 設定値取得 SQL
	 */
	private static final String GET_CFG_VALUE_SQL = 
		" SELECT key,value" +
		" FROM pp_logger_cfg" +
		" WHERE  type = ?";
	
	/**
	 * 設定値設定 SQL
	 */
	private static final String SET_CFG_VALUE_SQL = 
		" INSERT OR REPLACE INTO " +
		"pp_logger_cfg" + "(" + 
		"type" + "," +
		"key" + "," +
		"value" + 
		") VALUES (?,?,?)";
	
	/**
	 * 設定値削除 SQL
	 */
	private static final String DELETE_CFG_VALUE_SQL =
		" DELETE FROM " +
		"pp_logger_cfg" +
		" WHERE key = ?";
	
	/**
	 * Log DB 同期オブジェクト
	 */
	private final static Object LOG_DB_SYNC_OBJ = new Object();
	
	/**
	 * 全データ削除
	 * 
	 * @param context
	 */
	public static void deleteAll(Context context){
		// A null context makes the call a no-op, because both the helper and the error logger take
		// it.
		PPLoggerCfgDBHelper helper = null;
		if(context == null){
			return;
		}
		
		// 排他制御
		synchronized(LOG_DB_SYNC_OBJ){
			
			// Removes every row of every type, but the table itself stays.
			try{
				helper = new PPLoggerCfgDBHelper(context);
				SQLiteDatabase db = helper.getWritableDatabase();
				db.execSQL(DELETE_ALL_SQL);
				
			}catch(Exception e){
				
				PPLoggerErrorLogTask.generateErrorLog(context, PPLoggerExceptionFactory.generateException(e));
				
			}finally{
				// Closing has its own try so that a failure on close is ignored and cannot escape
				// the method.
				try{
					if(helper != null){
						helper.close();
						helper = null;
					}
				}catch(Exception e){

				}
			}
		}
	}
	
	/**
	 * 設定値を削除する
	 * 
	 * @param context
	 * @param key　削除する要素のキー
	 */
	public static boolean deleteCfgValue(Context context, String key){
		
		PPLoggerCfgDBHelper helper = null;
		if(context == null){
			return false;
		}
		
		// res becomes true as soon as the DELETE runs without throwing. It does not reflect how
		// many rows matched, so a key that is not present still gives true.
		boolean res = false;
		// 排他制御
		synchronized(LOG_DB_SYNC_OBJ){
			
			try{
				helper = new PPLoggerCfgDBHelper(context);
				SQLiteDatabase db = helper.getWritableDatabase();
				// The match is on key alone, so rows with that key are removed under every type,
				// not just one.
				db.execSQL(DELETE_CFG_VALUE_SQL, new String[]{key});
			    
				res = true;
			}catch(Exception e){
				
				PPLoggerErrorLogTask.generateErrorLog(context, PPLoggerExceptionFactory.generateException(e));
				
			}finally{
				try{
					if(helper != null){
						helper.close();
						helper = null;
					}
				}catch(Exception e){

				}
			}
		}
		
		return res;
	}
	
	/**
	 * 設定値をＨＡＳＨで取得する。
	 * 
	 * @param context
	 * @param type 要素の種類
	 * @return 設定値
	 */
	public static HashMap<String, String> getCfgValueHash(Context context, String type){
		
		PPLoggerCfgDBHelper helper = null;
		Cursor c = null;
		
		// Null arguments return null rather than an empty map, the same result as a failed query.
		if((context == null) || (type == null)){
			return null;
		}
		
		// 排他制御
		synchronized(LOG_DB_SYNC_OBJ){
			
			try{
				helper = new PPLoggerCfgDBHelper(context);
				SQLiteDatabase db = helper.getReadableDatabase();
				c = db.rawQuery(GET_CFG_VALUE_SQL,new String[]{type});
				
			    // With no matching rows the loop is skipped and an empty map is returned. If one
			    // type holds the same key twice, the row read later overwrites the earlier one.
			    HashMap<String, String> hash = new HashMap<String, String>();
			    if (c.moveToFirst()){
			    	do {
			    		String key = c.getString(c.getColumnIndex("key"));
			    		String value = c.getString(c.getColumnIndex("value"));
			    		hash.put(key, value);
			      }while (c.moveToNext());
			    }
			    // Returning from inside try still runs the finally block, so the helper and cursor
			    // are closed before the caller gets the map.
			    return hash;
			    
			}catch(Exception e){
				
				PPLoggerErrorLogTask.generateErrorLog(context, PPLoggerExceptionFactory.generateException(e));
				
			}finally{
				try{
					if(helper != null){
						helper.close();
						helper = null;
					}
					if(c != null){
						c.close();
						c = null;
					}
				}catch(Exception e){

				}
			}
		}
		// Reached only when the query threw.
		return null;
	}
	
	/**
	 * 設定値を設定する。
	 * 
	 * @param context
	 * @param type 要素の種類
	 * @param key
	 * @param value
	 */
	public static void setCfgValue(Context context, String type, String key, String value){
        
		PPLoggerCfgDBHelper helper = null;
        
		// value is not checked here; only context, type and key are required.
		if((context == null) || (type == null) || (key == null)){
			return;
		}
		
		// 排他制御
		synchronized(LOG_DB_SYNC_OBJ){
			
			try{
				helper = new PPLoggerCfgDBHelper(context);
				SQLiteDatabase db = helper.getWritableDatabase();
				// INSERT OR REPLACE acts as an upsert: a row that would break a uniqueness
				// constraint of the table is deleted before the new one goes in.
				db.execSQL(SET_CFG_VALUE_SQL, new String[]{type,key,value});
				
			}catch(Exception e){
				
				PPLoggerErrorLogTask.generateErrorLog(context, PPLoggerExceptionFactory.generateException(e));
				
			}finally{
				try{
					if(helper != null){
						helper.close();
						helper = null;
					}
				}catch(Exception e){

				}
			}
		}
	}
	
	/**
	 * 設定値を設定する。
	 * 
	 * @param context
	 * @param type 要素の種類
	 * @param list キーと値の Pair のリスト
	 */
	public static void setCfgValueList(Context context, String type, List list){
		
		PPLoggerCfgDBHelper helper = null;
        
		// An empty list returns before any database is opened.
		if((context == null) || (type == null) || (list == null) || (list.size() == 0) ){
			return;
		}
		
		// 排他制御
		synchronized(LOG_DB_SYNC_OBJ){
			
			try{
				helper = new PPLoggerCfgDBHelper(context);
				SQLiteDatabase db = helper.getWritableDatabase();
				// All pairs go into one transaction. If any insert or cast fails,
				// setTransactionSuccessful is skipped and endTransaction rolls every row back, so
				// the batch is stored whole or not at all.
				db.beginTransaction();
				try{
					Iterator i = list.iterator();
					while(i.hasNext()){
						// Each element must be a Pair whose first (key) and second (value) are
						// Strings; anything else throws ClassCastException and aborts the batch.
						Pair pair = (Pair)i.next();
						db.execSQL(SET_CFG_VALUE_SQL, new String[]{type,(String)pair.first,(String)pair.second});
					}
					db.setTransactionSuccessful();
				}finally{
					// endTransaction is in an inner finally so the transaction ends before the
					// outer finally closes the helper.
					db.endTransaction();
				}
				
			}catch(Exception e){
				
				PPLoggerErrorLogTask.generateErrorLog(context, PPLoggerExceptionFactory.generateException(e));
				
			}finally{
				try{
					if(helper != null){
						helper.close();
						helper = null;
					}
				}catch(Exception e){

				}
			}
		}
	}

}
