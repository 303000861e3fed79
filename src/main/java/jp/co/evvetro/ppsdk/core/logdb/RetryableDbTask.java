/*
 * Base for database tasks: each subclass puts one operation in execute, and callers use
 * executeWithRetry, which runs it at most twice. An exception whose message contains one of
 * lockedErrorMessages earns another attempt. Any other exception, or one with a null message, ends
 * the call with null. A task that throws a lock-type message on both attempts also yields null, so
 * callers see failure and a null result the same way.
 */
package jp.co.evvetro.ppsdk.core.logdb;

import kotlin.text.StringsKt;

/**
 * データベース処理を実行する基底クラス
 * <p>
 * 機能：ロック系のエラーが発生した場合は処理を再試行する。
 * 前提条件(他のインスタンスへの依存など)：なし
 */
public abstract class RetryableDbTask {
    /**
     * Substrings of SQLite error messages; a match within the exception message marks the failure
     * as worth another attempt.
     */
    public final String[] lockedErrorMessages = {
            "database is locked",
            "database table is locked",
            "attempt to write a readonly database",
            "database schema has changed",
    };

    public final String[] corruptErrorMessages = {
            "database disk image is malformed",
            "file is encrypted or is not a database",
    };

    public abstract Object execute();

    /**
     * Example: a first attempt failing with "database is locked" raises trialCount to 1 and runs
     * again; a second such failure raises it to 2, the loop ends and null is returned.
     */
    public final Object executeWithRetry() {
        int trialCount = 0;
        while (trialCount < 2) {
            try {
                return execute();
            } catch (Exception exception){
                boolean canRetry = false;
                // A null message skips all matching, leaves canRetry false and returns null at
                // once.
                if (exception.getMessage() != null) {
                    for (String message: lockedErrorMessages){
                        String exceptionMessage = exception.getMessage();
                        if (exceptionMessage == null || exceptionMessage.indexOf(message) != -1){
                            canRetry = true;
                        }
                    }
                    if (canRetry == false){
                        for (String message: corruptErrorMessages){
                            String exceptionMessage = exception.getMessage();
                            if (exceptionMessage == null || exceptionMessage.indexOf(message) != -1){
                                canRetry = false;
                            }
                        }
                    }
                }
                if (canRetry){
                    trialCount++;
                } else {
                    return null;
                }
            }
        }
        return null;
    }
}
