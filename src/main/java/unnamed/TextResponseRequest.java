/*
 * A request whose string response goes to a listener until the request is cancelled. cancel clears
 * the listener under mLock, and deliverResponse reads it under the same lock but calls it outside.
 * A response after cancel is therefore dropped, and the callback never runs while holding the
 * lock.
 */
package unnamed;

public class TextResponseRequest extends Owner {
    private final Object mLock = new Object();
    private SurfaceListener mListener;

    public TextResponseRequest(int method, String url, SurfaceListener listener, SurfaceRequestListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (this.mLock) {
            this.mListener = null;
        }
    }

    public void deliverResponse(String response) {
        SurfaceListener listener;
        synchronized (this.mLock) {
            listener = this.mListener;
        }
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public void deliverResponse(Object response) {
        deliverResponse((String) response);
    }
}
