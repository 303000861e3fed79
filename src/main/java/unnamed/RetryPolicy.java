/*
 * Immutable retry settings: whether to retry, a delay held as a short, and whether to finish
 * without failing. Three shared constants cover the common cases.
 */
package unnamed;

public final class RetryPolicy
{
    public static final RetryPolicy IMMEDIATE;
    public static final RetryPolicy RETRY_LATER;
    public static final RetryPolicy COMPLETE_ON_SUCCESS;
    public final boolean shouldRetry;
    public final short timeout;
    public final boolean completeWithoutFailure;
    
    static {
        IMMEDIATE = new RetryPolicy(0L, false, false);
        RETRY_LATER = new RetryPolicy(500L, true, false);
        new RetryPolicy(100L, true, false);
        COMPLETE_ON_SUCCESS = new RetryPolicy(0L, false, true);
    }
    
    public RetryPolicy(final long n, final boolean shouldRetry, final boolean completeWithoutFailure) {
        this.shouldRetry = shouldRetry;
        // Narrowed to short, so values above 32767 wrap; 500 and 100 fit.
        this.timeout = (short)n;
        // Only a policy that completes without failure has the check run, and it requires
        // shouldRetry to be false.
        if (completeWithoutFailure) {
            LanguageUtils.checkArgumentWithMessage(!shouldRetry, "shouldRetry must be false when completeWithoutFailure is set to true");
        }
        this.completeWithoutFailure = completeWithoutFailure;
    }
}
