/*
 * Defines and opens the SQLite database for log entries. It holds one table with an autoincrement
 * id and detail, sended and created text columns. The constructor builds the path under the app's
 * files directory and creates its parent directory, replacing a plain file of that name, before
 * SQLiteOpenHelper first opens the database.
 */
package jp.evvetro.android.logger.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * ＤＢを定義する
 */
public class PPLoggerLoggingDBHelper extends SQLiteOpenHelper{
	
	// DB Name
	private static final String DATABASE_NAME = "/db/profilepassportlogger/loging.ppdb";
	
	// Database Ver
	private static final int DATABASE_VERSION = 1;
	
	// テーブル定義
	public static final String TN_LOGGING = "tn_logging";
	
	public static final String TNC_ID                 = "id";
	public static final String TNC_DETAIL             = "detail";
	public static final String TNC_SENDED             = "sended";
	public static final String TNC_CREATED            = "created";
	
	/**
	 * コンストラクタ
	 * 
	 * @param context
	 */
	public PPLoggerLoggingDBHelper(Context context){
		// Directory setup follows super, which must come first; this is safe because the database
		// file is opened only on first access.
		super(context, context.getFilesDir() + DATABASE_NAME, null, DATABASE_VERSION);
		File file = new File(context.getFilesDir() + DATABASE_NAME);
		File file2 = file.getParentFile();
		if(file2.exists() == false){
			file2.mkdirs();
		}else if(file2.isFile() == true){
			file2.delete();
			file2.mkdirs();
		}
	}
	
	@Override
	public final void onCreate(SQLiteDatabase db){
		// 記録データ
		String createStr       = "CREATE TABLE";
		String primaryStr      = "primary key";
		
		// ログ表
		String table = createStr + " " + TN_LOGGING + " ( " + TNC_ID + " integer " + primaryStr + " autoincrement, " +
					TNC_DETAIL + " text, " +
					TNC_SENDED + " text, " +
					TNC_CREATED + " text );";
		
		// Runs only when the database file does not yet exist. sended, like created, is a text
		// column, so whatever is written there is stored as a string.
		db.execSQL(table);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, final int oldVersion, final int newVersion){
		// アップグレード時に実行される処理
	}

}
