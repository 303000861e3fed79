package unnamed;

public final class CallCloseHandler extends Listener3 {
    public final Completer completer;
    public final ListenerRegistry listener;

    public CallCloseHandler(Completer completer, ListenerRegistry listener) {
        this.completer = completer;
        this.listener = listener;
    }

    @Override
    public final void onClose(int i, CloseReason closeReason) {
        this.completer.complete(null);
        ((TileSource) this.listener).setListener(this);
    }
}
