/*
 * Runs execute() up to maxRetryCount times, repeating only when the exception message contains one
 * of the lock-related phrases. Any other exception, or running out of attempts, gives null. On
 * success it returns execute's value, cast to the caller's type.
 */
package jp.co.evvetro.ppsdk.beacon.persistence.db;

import kotlin.text.StringsKt;

/**
 * データベースエラー時のリトライ判定を行うための共通処理
 * 
 */
public abstract class RetryingDbTask {
	/**
	 * With 2, a lock error gets one more attempt; a second lock error ends the loop and returns
	 * null.
	 */
	private final int maxRetryCount = 2;
	public final String[] lockErrorMessages = {
		"database is locked",
		"database table is locked",
		"attempt to write a readonly database",
		"database schema has changed"
	};
	public final String[] corruptErrorMessages = {
		"database disk image is malformed",
		"file is encrypted or is not a database"
	};

	@SuppressWarnings("unchecked")
	public final <T> T runWithRetry() {
		int retryCount = 0;
		while (retryCount < maxRetryCount) {
			try {
				// The cast is unchecked; a mismatched type only fails where the caller uses the
				// value.
				return (T) execute();
			} catch (Exception e) {
				boolean isRetryable = false;
				if (e.getMessage() != null) {
					for (String error : lockErrorMessages) {
						String msg = e.getMessage();
						if (msg == null || msg.indexOf(error) != -1) {
							isRetryable = true;
						}
					}
					if (!isRetryable) {
						for (String error : corruptErrorMessages) {
							String msg = e.getMessage();
							if (msg == null || msg.indexOf(error) != -1) {
								isRetryable = false;
							}
						}
					}
				}
				if (isRetryable) {
					retryCount++;
				} else {
					return null;
				}
			}
		}
		return null;
	}


	/**
	 * runWithRetry inspects the exceptions that escape this method.
	 */
	public abstract Object execute();

}
