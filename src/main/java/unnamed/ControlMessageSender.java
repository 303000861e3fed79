/*
 * Single source that wraps each subscribing observer in a kind-1 emitter and subscribes that
 * emitter upstream.
 */
package unnamed;

public final class ControlMessageSender extends Observable2 {
    protected ControlMessageSender() {
        super(null);
    }

    @Override
    public final void subscribeActual(SingleObserver observer) {
        SingleEmitterImpl emitter = new SingleEmitterImpl((byte) 1, observer);
        source.subscribe(emitter);
    }
}
