/*
 * Builds NoticeEventDbHelper instances once the event database's parent directory exists, and
 * returns null if the directory cannot be created.
 */
package jp.co.evvetro.ppsdk.notice.db.helper;

import android.content.Context;

import java.io.File;
import java.util.Objects;

/**
 * DBヘルパーファクトリクラス.<br>
 *
 */
public final class NoticeEventDbHelperFactory {

    /**
     * DB生成.<br>
     *
     * @param context  コンテキスト
     * @return DB
     */
    public final NoticeEventDbHelper createNoticeEventDatabase(final Context context) {
        // Locking on this factory serializes the check-then-create of the directory across threads
        // sharing it.
        synchronized (this) {
            Objects.requireNonNull(context);

            int flg = DatabaseHelper.NO_FLAGS;

            // DBディレクトリの作成
            File properties = new File(context.getFilesDir()
                    + NoticeEventDbHelper.DB_NAME);
            File propertiesDir = properties.getParentFile();
            Objects.requireNonNull(propertiesDir);
            if (!propertiesDir.exists()) {
                if (!propertiesDir.mkdirs()) {
                    // Callers receive null here and must handle having no helper.
                    return null;
                }
            }

            return new NoticeEventDbHelper(context);
        }
    }

}
