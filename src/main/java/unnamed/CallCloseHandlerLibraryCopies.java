package unnamed;

/*
 * Library copy moved unchanged out of the build: a camera-core capture-callback that completes a
 * future and re-registers itself (used only by the TileSource copy, CameraInfoInternal). camera-core is
 * on the class path whole and no app code makes one.
 */
final class CallCloseHandlerLibraryCopies extends Listener3 {
    public final Completer completer;
    public final ListenerRegistry listener;

    public CallCloseHandlerLibraryCopies(Completer completer, ListenerRegistry listener) {
        this.completer = completer;
        this.listener = listener;
    }

    @Override
    public final void onClose(int i, CloseReason closeReason) {
        this.completer.complete(null);
        ((TileSource) this.listener).setListener(this);
    }
}
