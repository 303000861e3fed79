/*
 * Base for database tasks: a subclass puts one unit of work in execute, and callers run it through
 * runWithRetry. That method repeats execute only when an exception message contains a lock-type
 * phrase. Any other exception, or running out of attempts, yields null, the same value a task may
 * return on its own.
 */
package jp.co.evvetro.ppsdk.geo.local.db;

import kotlin.text.StringsKt;

public abstract class RetryableDbTask {

    // 再試行すべきDBエラーメッセージ
    public final String[] lockedMessages = {
            "database is locked",
            "database table is locked",
            "attempt to write a readonly database",
            "database schema has changed"
    };

    // 再試行すべきでないDBエラーメッセージ
    public final String[] corruptMessages = {
            "database disk image is malformed",
            "file is encrypted or is not a database"
    };

    /**
     * Only thrown exceptions are inspected for retry, so a lock-type failure must surface as an
     * exception with its SQLite message.
     */
    public abstract Object execute();

    public final Object runWithRetry() {

        int retryCount = 0;
        final boolean canRetry = true;
        boolean shouldRetry;

        // リトライループ
        do {

            shouldRetry = false;

            // 再試行回数の判定
            if (retryCount >= 2) {
                // With the count starting at 0, execute runs at most twice. A lock error on the
                // first call raises the count to 1 and on the second to 2, and the loop then stops
                // here and returns null.
                break;
            }

            try {
                // 処理の実施
                return execute();
            } catch (Exception ex) {

                // 再試行の判定
                if (ex.getMessage() != null) {

                    // ロック系エラーメッセージの場合、再試行
                    for (String message : this.lockedMessages) {
                        if (ex.getMessage().indexOf(message) != -1) {
                            shouldRetry = canRetry;
                        }
                    }

                    // 破損系エラーメッセージの場合、再試行しない
                    if (!shouldRetry) {
                        for (String message : this.corruptMessages) {
                            if (ex.getMessage().indexOf(message) != -1) {
                                shouldRetry = false;
                            }
                        }
                    }

                }

                // 再試行する場合、処理を継続
                if (shouldRetry) {
                    retryCount++;
                }

            }
        } while (shouldRetry);

        return null;
    }
}
