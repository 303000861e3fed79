/*
 * Represents an operation that has already failed: it is built from a non-OK status and, when
 * bound to a listener, reports that status at once instead of doing any work. addNoopMarker
 * records the error and progress under named entries, and onBind may run only once.
 */
package unnamed;

public final class FailingOperation extends MultiTypeHandler {
    public final ErrorMessages error;
    public final TickTask[] finalSteps;
    public final StreamProgress progress;
    public boolean started;

    public FailingOperation(ErrorMessages statusException, StreamProgress transferProgress, TickTask[] finalSteps) {
        super((byte) 4);
        // Rejects an OK status, since this object exists only to deliver an error.
        AppUtils3.checkMessage(!statusException.isOk(), "error must not be OK");
        this.error = statusException;
        this.progress = transferProgress;
        this.finalSteps = finalSteps;
    }

    @Override
    public final void addNoopMarker(RouteList bc) {
        bc.addEntry(this.error, "error");
        bc.addEntry(this.progress, "progress");
    }

    @Override
    public final void onBind(StreamListener circuit) {
        // A second onBind fails this check, so the final steps and the listener are each notified
        // at most once.
        AppUtils3.checkStringArg(!this.started, "already started");
        this.started = true;
        // Every final step sees the error before the listener is closed.
        for (TickTask finalStep : finalSteps) {
            finalStep.onStreamClosed(error);
        }
        StreamMetadata namedRunnable = new StreamMetadata();
        circuit.onClosed(error, progress, namedRunnable);
    }
}
