/*
 * Defines and opens the SQLite database for location records. It holds one table keyed by an
 * autoincrement id, with latitude, longitude, accuracy, provider and creation time. The
 * constructor gives SQLiteOpenHelper a path under the app's files directory and makes sure the
 * parent directory exists before the database is first opened.
 */
package jp.evvetro.android.logger.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * ＤＢを定義する
 */
public class PPLoggerLocationDBHelper extends SQLiteOpenHelper{
	
	// DB Name
	private static final String DATABASE_NAME = "/db/profilepassportlogger/pplogger_location.ppdb";
	
	// Database Ver
	private static final int DATABASE_VERSION = 1;
	
	// テーブル定義
	public static final String TN_LOCATION   = "tn_location";
	
	public static final String TNC_ID       	   = "id";
	public static final String TNC_LATITUDE    	   = "latitude";
	public static final String TNC_LONGITUDE   	   = "longitude";
	public static final String TNC_ACCURACY   	   = "accuracy";
	public static final String TNC_PROVIDER   	   = "provider";
	public static final String TNC_CREATED         = "created";
	
	/**
	 * コンストラクタ
	 * 
	 * @param context
	 */
	public PPLoggerLocationDBHelper(Context context){
		// super must come first, so the directory is prepared afterwards. This order still works
		// because SQLiteOpenHelper opens the file only on the first getWritableDatabase or
		// getReadableDatabase call.
		super(context, context.getFilesDir() + DATABASE_NAME, null, DATABASE_VERSION);
		File file = new File(context.getFilesDir() + DATABASE_NAME);
		File file2 = file.getParentFile();
		if(file2.exists() == false){
			file2.mkdirs();
		}else if(file2.isFile() == true){
			// A plain file at the directory path is deleted and replaced by a directory, since the
			// database could not be created under a file.
			file2.delete();
			file2.mkdirs();
		}
	}
	
	/**
	 * Runs only when the database file is first created. Coordinates and accuracy are stored as
	 * real; provider and created are stored as text.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db){
		// 記録データ
		String createStr       = "CREATE TABLE";
		String primaryStr      = "primary key";
		String table = createStr + " " + TN_LOCATION + " ( " + TNC_ID + " integer " + primaryStr + " autoincrement, " +
				TNC_LATITUDE + " real, " +
				TNC_LONGITUDE + " real, " +
				TNC_ACCURACY + " real, " +
				TNC_PROVIDER + " text, " +
				TNC_CREATED + " text ); ";
		db.execSQL(table);
	}
	
	/**
	 * The version is 1 and this method does nothing, so an existing table is left as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, final int oldVersion, final int newVersion){
		// アップグレード時に実行される処理
	}

}
