/*
 * Decides whether a failed camera initialization is retried, and after what delay, by passing each
 * call to a TimeoutRetryStrategy. Kind 1 holds that strategy directly. Kind 0 holds a kind-1
 * instance and adds one rule: once retries run out on a CameraValidationException that still
 * reports cameras, initialization completes instead of failing.
 */
package unnamed;

public final class CameraInitRetryStrategy implements RetryStrategy {

    public final byte kind;

    public final RetryStrategy delegate;

    public CameraInitRetryStrategy(long delay, byte kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                // Kind 1 wraps a base strategy in a timeout strategy, both built with the same
                // delay.
                this.delegate = new TimeoutRetryStrategy(delay, new BaseRetryStrategy(delay));
                break;
            default:
                // Any other kind nests a kind-1 instance, so the constructor recurses only one
                // level.
                this.delegate = new CameraInitRetryStrategy(delay, (byte) 1);
                break;
        }
    }

    @Override
    public final long getRetryDelay() {
        byte kind = this.kind;
        RetryStrategy delegate = this.delegate;
        switch (kind) {
            case 0:
                // Kind 0 reads the delay two levels down, through its nested kind-1 instance.
                return ((TimeoutRetryStrategy) ((CameraInitRetryStrategy) delegate).delegate).retryDelay;
            default:
                return ((TimeoutRetryStrategy) delegate).retryDelay;
        }
    }

    @Override
    public final RetryDecision onRetry(RetryAttempt attempt) {
        byte kind = this.kind;
        RetryStrategy delegate = this.delegate;
        switch (kind) {
            case 0: {
                RetryDecision decision;
                // The validation-exception check below runs only when the inner timeout strategy
                // refuses another retry.
                if (!((TimeoutRetryStrategy) ((CameraInitRetryStrategy) delegate).delegate).onRetry(attempt).shouldRetry) {
                    Throwable cause = attempt.cause;
                    if (cause instanceof CameraValidationException) {
                        CameraLog.warn("CameraX", "The device might underreport the amount of the cameras. Finish the initialize task since we are already reaching the maximum number of retries.");
                        // Cameras are still usable, so finish instead of failing
                        if (((CameraValidationException) cause).availableCameraCount > 0) {
                            return RetryDecision.COMPLETE;
                        }
                    }
                    decision = RetryDecision.NO_RETRY;
                } else {
                    decision = RetryDecision.RETRY;
                }
                return decision;
            }
            default:
                return ((TimeoutRetryStrategy) delegate).onRetry(attempt);
        }
    }
}
