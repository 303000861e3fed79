/*
 * Builds GeoDatabaseHelper instances, first making sure the directory that will hold the database
 * file exists, since SQLite cannot create a file inside a missing directory.
 */
package jp.co.evvetro.ppsdk.geo.storage.helper;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * GeoDatabaseHelperインスタンス生成クラス
 */
public final class GeoDatabaseHelperProvider {
    /**
     * GeoDatabaseHelperを生成する
     *
     * @param context Context
     * @return GeoDatabaseHelper (ディレクトリ作成に失敗した場合はnull)
     */
    public final synchronized GeoDatabaseHelper openDatabaseHelper(
        @NonNull final Context context) {
        File dbFile;
        // データベースファイルのディレクトリを作成
        dbFile = new File(context.getFilesDir() + "/ppsdk3/db/geo.ppdb");
        // The parent is the files directory plus /ppsdk3/db, and this path must stay the same as
        // the one in GeoDatabaseHelper's constructor.
        dbFile = dbFile.getParentFile();
        if (dbFile.exists() == false) {
            if (dbFile.mkdirs() == false) {
                return null;
            }
        }
        return new GeoDatabaseHelper(context);
    }
}
