/*
 * Runs a decoder on its own named thread, calling decodeNext repeatedly until it returns false; an
 * interrupt is passed to throwIllegalStateCause.
 */
package unnamed;

public final class SimpleDecoderThread extends Thread {
    public final DecoderLoop decoder;

    public SimpleDecoderThread(DecoderLoop decoder) {
        super("ExoPlayer:SimpleDecoder");
        this.decoder = decoder;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        try {
            do {
            } while (this.decoder.decodeNext());
        } catch (InterruptedException e) {
            BillingCallbackHub.throwIllegalStateCause(e);
        }
    }
}
