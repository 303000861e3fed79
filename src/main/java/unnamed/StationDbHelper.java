package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The station dictionary (ekidic.sqlite3, table ekidic: EkiName, State, ...) in the app's
 * database folder, copied there from a raw resource on first use. The route result screen reads
 * a station's State for ad targeting; search fills results with the stations that match a name
 * or its kana reading. Guessed (no file holds this class): the raw resource is looked up by the
 * name "ekidic", and the reading column is taken to be EkiKana; without the resource the copy
 * throws and callers go on without the dictionary.
 */
public final class StationDbHelper {
    /** The app's database folder, ending in "/"; set by the constructor. */
    public static String databaseDir = "";

    public final Context context;
    public final byte kind;
    /** SearchResult hits of the last search. */
    public final ArrayList<SearchResult> results = new ArrayList<>();
    public SQLiteDatabase database;

    public StationDbHelper(Context context, byte kind) {
        this.context = context;
        this.kind = kind;
        databaseDir = context.getDatabasePath("ekidic.sqlite3").getParent() + "/";
    }

    /** Copies the raw resource "ekidic" to databaseDir + "ekidic.sqlite3". */
    public final void copyDataBaseFromResource() throws IOException {
        int resId = context.getResources().getIdentifier("ekidic", "raw", context.getPackageName());
        if (resId == 0) {
            throw new IOException("no ekidic resource");
        }
        new File(databaseDir).mkdirs();
        File tmp = new File(databaseDir + "ekidic.sqlite3.tmp");
        try (InputStream in = context.getResources().openRawResource(resId);
             OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        if (!tmp.renameTo(new File(databaseDir + "ekidic.sqlite3"))) {
            tmp.delete();
            throw new IOException("cannot move ekidic.sqlite3 into place");
        }
    }

    public final void closeDatabase() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    /**
     * Fills results with the stations whose reading is kana or whose name is name; results stay
     * empty when the dictionary is missing or the query fails.
     */
    public final void search(String kana, String name) {
        results.clear();
        try {
            if (!new File(databaseDir + "ekidic.sqlite3").exists()) {
                copyDataBaseFromResource();
            }
            database = SQLiteDatabase.openDatabase(databaseDir + "ekidic.sqlite3", null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            Cursor cursor = database.rawQuery("SELECT EkiName, EkiKana FROM ekidic WHERE EkiKana = ? OR EkiName = ?",
                    new String[]{kana == null ? "" : kana, name == null ? "" : name});
            while (cursor.moveToNext()) {
                results.add(new SearchResult(cursor.getString(0), cursor.getString(1)));
            }
            cursor.close();
        } catch (Exception e) {
            results.clear();
        } finally {
            closeDatabase();
        }
    }
}
