/*
 * Creates a BeaconDbOpenHelper only after making sure the directory that will hold the beacon
 * database file exists, and returns null when that directory cannot be created.
 */
package jp.co.evvetro.ppsdk.beacon.storage.helper;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * ビーコンSDKデータベース操作インスタンス生成クラス
 */
public final class BeaconDbHelperProvider {
    /**
     * データベース操作インスタンスを取得
     * @param context コンテキストオブジェクトインスタンス
     * @return データベース操作インスタンス
     */
    public final BeaconDbOpenHelper getHelper(@NonNull Context context) {
        // Locking on the provider makes concurrent callers check and create the directory one at a
        // time; BeaconDbOpenHelper.provider is one shared instance that callers can lock on.
        synchronized(this) {
            // データベースディレクトリを生成
            File ppsdk3DirectoryFile = new File(context.getFilesDir() + "/ppsdk3/db/beacon.ppdb");
            // mkdirs is tried only when the parent is missing, so a directory that already exists
            // never leads to null.
            if (!ppsdk3DirectoryFile.getParentFile().exists() && !ppsdk3DirectoryFile.getParentFile().mkdirs()) {
                return null;
            }
            return new BeaconDbOpenHelper(context);
        }
    }
}
