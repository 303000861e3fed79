/*
 * Builds NoticeDbHelper instances only after making sure the database file's parent directory
 * exists, and returns null when that directory cannot be created.
 */
package jp.co.evvetro.ppsdk.notice.db.helper;

import android.content.Context;

import java.io.File;
import java.util.Objects;

/**
 * DBヘルパーファクトリクラス.<br>
 *
 */
public final class NoticeDbHelperFactory {

    /**
     * DB生成.<br>
     *
     * @param context  コンテキスト
     * @return DB
     */
    public final NoticeDbHelper createNoticeDatabase(final Context context) {
        // Locking on the factory stops concurrent callers of this instance from racing on the
        // exists/mkdirs check.
        synchronized (this) {
            Objects.requireNonNull(context);

            int flg = DatabaseHelper.NO_FLAGS;

            // DBディレクトリの作成
            File properties = new File(context.getFilesDir()
                    + NoticeDbHelper.DB_NAME);
            File propertiesDir = properties.getParentFile();
            Objects.requireNonNull(propertiesDir);
            if (!propertiesDir.exists()) {
                if (!propertiesDir.mkdirs()) {
                    // A null result means no helper was made, so callers have to check for it
                    // before use.
                    return null;
                }
            }

            return new NoticeDbHelper(context);
        }
    }

}
