package jp.co.lorrara.networkreachability.task;

import jp.co.lorrara.networkreachability.throughput.spms.SpmsRetryError;

/**
 * Every retry error type of SpmsRetryError, in code order.
 */
public abstract class RetryErrorTypes {
    public static final int[] ALL = new int[SpmsRetryError.RetryErrorType509];

    static {
        for (int i = 0; i < ALL.length; i++) {
            ALL[i] = SpmsRetryError.RetryErrorTypeUnkonw + i;
        }
    }
}
