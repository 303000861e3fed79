package unnamed;

/**
 * Hands a result back on the main thread; kind selects the receiver. Kind 12: a saved screen
 * capture (CaptureResult) goes to BillingRouter.shareScreenshot.
 */
public final class ResultRunnable implements Runnable {

    public final Object target;
    public final Object result;
    public final byte kind;

    public ResultRunnable(Object target, Object result, byte kind) {
        this.target = target;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 12:
                CaptureResult capture = (CaptureResult) result;
                ((BillingRouter) target).shareScreenshot(capture.uri, capture.code);
                return;
            default:
                return;
        }
    }
}
