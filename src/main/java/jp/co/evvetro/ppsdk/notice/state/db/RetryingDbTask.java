/*
 * A base for database tasks. Subclasses implement perform, and callers use runWithRetry. A failed
 * attempt is repeated only when the exception message contains one of the lockedMessages texts.
 * Every other failure, and a second failure, ends in null rather than an exception.
 */
package jp.co.evvetro.ppsdk.notice.state.db;

/**
 * DB 処理を実行し、ロック系エラーの場合は再実行する (実行は最大2回)
 */
public abstract class RetryingDbTask {

    /**
     * Substrings of SQLite error messages that trigger a repeat attempt.
     */
    public final String[] lockedMessages = new String[] {
            "database is locked",
            "database table is locked",
            "attempt to write a readonly database",
            "database schema has changed"
    };

    /**
     * Consulted only when no locked text matched.
     */
    public final String[] malformedMessages = new String[] {
            "database disk image is malformed",
            "file is encrypted or is not a database"
    };

    public abstract Object perform();

    public final Object runWithRetry() {
        int reTryCount = 0;
        boolean reTryFlag = false;

        // Example: the first perform throws "database is locked", so reTryCount becomes 1 and the
        // loop repeats. If the second attempt throws again, reTryCount reaches 2, the loop ends
        // and the method returns null.
        while (reTryCount < 2){
            try {
                return perform();
            } catch (Exception e) {
                // An exception with a null message is never retried.
                if (e.getMessage() != null) {
                    for (String message : lockedMessages) {
                        if (e.getMessage().indexOf(message) != -1) {
                            reTryFlag = true;
                        }
                    }
                    if (!reTryFlag) {
                        // reTryFlag is already false here, so a malformed match ends in the same
                        // null as an unrecognised error.
                        for (String message : malformedMessages) {
                            if (e.getMessage().indexOf(message) != -1) {
                                reTryFlag = false;
                            }
                        }
                    }
                }
                if(!reTryFlag) {
                    return null;
                }
                reTryCount++;
            }
        }
        return null;
    }
}
