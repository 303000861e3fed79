/*
 * Two ReadableSource shapes in one class, chosen by kind. Kind 1 reads from an InputStream into a
 * segment buffer and checks a deadline before each read. Kind 0 wraps another StreamSource so that
 * read and close run between enter and exit of an async deadline, and an elapsed deadline becomes
 * a timeout exception. Checked exceptions escape through sneakyThrow.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import kotlin.Unit;
import kotlin.text.StringsKt;

/*
 * Library copy moved unchanged out of the build: okio's InputStream source (Okio.source with its
 * Timeout) and AsyncTimeout.source (kind 0). okio 3.6 is on the class path whole; only media3 and
 * RxJava copies outside the group (PlaybackSlots, SwitchingSubscriber) and the Transformer copy name it.
 */
final class StreamSource implements ReadableSource {
    /**
     * 1 means the stream source and 0 the deadline wrapper. subject holds the stream or the async
     * deadline, and companion holds the deadline or the wrapped source.
     */
    public final byte kind;

    public final Object subject;
    public final Object companion;

    public StreamSource(InputStream inputStream, Deadline deadline) {
        this.kind = 1;
        // Fails on a null stream before any field is set.
        inputStream.getClass();
        this.subject = inputStream;
        this.companion = deadline;
    }

    @Override
    public final long read(long byteCount, SegmentBuffer sink) {
        try {
            // Rejects a null sink before either kind reads.
            sink.getClass();
            switch (this.kind) {
                case 0: {
                    AsyncDeadline deadline = (AsyncDeadline) this.subject;
                    StreamSource delegate = (StreamSource) this.companion;
                    // Starts the timer before the delegate reads; each path below calls exit.
                    deadline.enter();
                    long result;
                    try {
                        try {
                            // the delegate throws IOException without declaring it
                            if (false) {
                                throw (IOException) null;
                            }
                            result = delegate.read(byteCount, sink);
                        } catch (IOException e) {
                            // exit reports whether the deadline elapsed. If it did, the
                            // IOException is wrapped as the cause of the timeout.
                            throw deadline.exit() ? deadline.timeoutException(e) : e;
                        }
                    } catch (Throwable e) {
                        // Calls exit for any throwable leaving the inner block, then rethrows it
                        // unchanged.
                        deadline.exit();
                        throw e;
                    }
                    // A read that returns but took too long still fails, with no cause.
                    if (deadline.exit()) {
                        throw deadline.timeoutException(null);
                    }
                    return result;
                }
                default:
                    long j3 = 0;
                    // A zero byte count returns 0 without touching the stream or the deadline.
                    if (byteCount != 0) {
                        if (byteCount >= 0) {
                            try {
                                ((Deadline) this.companion).checkDeadline();
                                BufferSegment segment = sink.writableSegment(1);
                                // Caps the read at the room left in the segment. With limit 8000
                                // and byteCount 1000, it asks for 192 bytes.
                                int iMin = (int) Math.min(byteCount, 8192 - segment.limit);
                                int i = ((InputStream) this.subject).read(segment.data, segment.limit, iMin);
                                if (i == -1) {
                                    // At end of stream, a segment still holding bytes stays. An
                                    // empty one is unlinked from the sink and recycled.
                                    if (segment.pos != segment.limit) {
                                        return -1L;
                                    }
                                    sink.head = segment.pop();
                                    SegmentRecycler.recycle(segment);
                                    return -1L;
                                }
                                segment.limit += i;
                                sink.size += i;
                                return i;
                            } catch (AssertionError e2) {
                                // An AssertionError with a cause and a getsockname failed message
                                // becomes an IOException; any other is rethrown.
                                if (e2.getCause() != null) {
                                    String message = e2.getMessage();
                                    if (message != null ? StringsKt.q(message, "getsockname failed") : false) {
                                        throw new IOException(e2);
                                    }
                                }
                                throw e2;
                            }
                        }
                        // A negative count ends here with an error naming the count.
                        MultiHandler.throwIllegalArgumentValue(StringBuilderUtils.withPrefix(byteCount, "byteCount < 0: "));
                    }
                    return j3;
            }
        } catch (Throwable thrown) {
            // Rethrows the throwable as it is, checked or not.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Deadline timeout() {
        // Kind 0 exposes its async deadline; kind 1 exposes the deadline it checks before reads.
        switch (this.kind) {
            case 0:
                return (AsyncDeadline) this.subject;
            default:
                return (Deadline) this.companion;
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                return "AsyncTimeout.source(" + ((StreamSource) this.companion) + ")";
            default:
                return "source(" + ((InputStream) this.subject) + ")";
        }
    }

    @Override
    public final void close() {
        try {
            switch (this.kind) {
                case 0: {
                    AsyncDeadline deadline = (AsyncDeadline) this.subject;
                    StreamSource delegate = (StreamSource) this.companion;
                    // Closing the wrapper gets the same enter, exit and timeout handling as read.
                    deadline.enter();
                    try {
                        try {
                            // the delegate throws IOException without declaring it
                            if (false) {
                                throw (IOException) null;
                            }
                            delegate.close();
                            Unit unit = Unit.INSTANCE;
                        } catch (IOException e) {
                            throw deadline.exit() ? deadline.timeoutException(e) : e;
                        }
                    } catch (Throwable e) {
                        deadline.exit();
                        throw e;
                    }
                    if (deadline.exit()) {
                        throw deadline.timeoutException(null);
                    }
                    return;
                }
                // The stream source closes its stream directly, with no deadline check.
                default:
                    ((InputStream) this.subject).close();
                    return;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public StreamSource(AsyncDeadline deadline, StreamSource delegate) {
        this.kind = 0;
        this.subject = deadline;
        this.companion = delegate;
    }

    // rethrows checked exceptions that the overridden methods do not declare
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call, so checked throwables leave without a
        // throws clause.
        throw (T) thrown;
    }
}
