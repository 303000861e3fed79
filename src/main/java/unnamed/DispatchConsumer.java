/*
 * Binds an event dispatcher, request parameters, a consent form loader and flags, and hands them
 * to whatever ConsentSink later reaches accept.
 */
package unnamed;

public final class DispatchConsumer implements ApiResponseListener {
    public final EventDispatcher pair;
    public final HttpRequestParams listener;
    public final ConsentFormLoader sink;

    public final int flags;

    public DispatchConsumer(EventDispatcher p_pair, HttpRequestParams p_listener, ConsentFormLoader p_sink, int p_flags) {
        this.pair = p_pair;
        this.listener = p_listener;
        this.sink = p_sink;
        this.flags = p_flags;
    }

    /**
     * The argument is cast without a check, so a non-ConsentSink throws ClassCastException;
     * eventType and owner are read from the dispatcher at each call.
     */
    @Override
    public final void accept(Object o) {
        ((ConsentSink) o).dispatch(this.pair.eventType, this.pair.owner, this.listener, this.sink, this.flags);
    }
}
