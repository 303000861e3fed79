/*
 * Buffers writes in memory and hands the real socket output to an executor, so write and flush
 * return without writing to the socket themselves. becomeConnected must run once to attach the
 * downstream sink and socket. write and flush add to writeBuffer under lock and schedule a
 * BufferedWriteTask only while the matching in-progress flag is clear. close marks the sink closed
 * and schedules a TaskDispatcher on the same executor.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;

public final class AsyncSink implements Sink {
    /**
     * Stays null until becomeConnected supplies it, together with the socket.
     */
    public BufferedSink sink;
    public Socket socket;
    /**
     * Guards writeBuffer, the in-progress flags and the byte counters. Socket closing and task
     * scheduling happen after it is released.
     */
    public final Object lock = new Object();
    public final Buffer2 writeBuffer = new Buffer2();
    public boolean writeInProgress = false;
    public boolean flushInProgress = false;
    public boolean closed = false;
    public final Executor2 executor;
    public final ConnectionSession errorReporter;
    public int pendingBytes;
    public int writtenBytes;
    public boolean flushRequested;

    public AsyncSink(Executor2 executor, ConnectionSession errorReporter) {
        Util.checkNotNull(executor, "executor");
        this.executor = executor;
        this.errorReporter = errorReporter;
    }

    public final void becomeConnected(BufferedSink sink, Socket socket) {
        // A second call finds sink already set and fails the state check.
        Util.checkState(this.sink == null, "AsyncSink's becomeConnected should only be called once.");
        this.sink = sink;
        this.socket = socket;
    }

    @Override // unnamed.Sink
    public final void write(long byteCount, Buffer2 source) {
        if (this.closed) {
            Failures.illegalState("closed");
            return;
        }
        TaskTracing.begin();
        try {
            boolean closeSocket = false;
            boolean shouldEmit = false;
            synchronized (this.lock) {
                this.writeBuffer.write(byteCount, source);
                // Example: writtenBytes 9500 plus pendingBytes 600 gives queued 10100, which is
                // over the 10000 limit.
                int queued = this.writtenBytes += this.pendingBytes;
                this.pendingBytes = 0;
                // too much queued: the socket is closed instead of writing
                if (!this.flushRequested && queued > 10000) {
                    // Setting flushRequested means this branch fires at most once, so the socket
                    // is closed a single time.
                    this.flushRequested = true;
                    closeSocket = true;
                } else if (!this.writeInProgress && !this.flushInProgress && this.writeBuffer.completeSegmentByteCount() > 0L) {
                    this.writeInProgress = true;
                    shouldEmit = true;
                }
            }
            if (closeSocket) {
                try {
                    this.socket.close();
                } catch (IOException e) {
                    this.errorReporter.reportException(e);
                }
            } else if (shouldEmit) {
                this.executor.execute(new BufferedWriteTask(this, (byte) 0));
            }
        } catch (Throwable th) {
            // The tracing scope is still touched on failure. An error from it is attached as
            // suppressed, so the original throwable is the one rethrown.
            try {
                TaskTracing.scope.getClass();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        TaskTracing.scope.getClass();
    }

    @Override // unnamed.Sink
    public final void flush() {
        if (this.closed) {
            Failures.illegalState("closed");
            return;
        }
        TaskTracing.begin();
        try {
            boolean shouldFlush = false;
            synchronized (this.lock) {
                if (!this.flushInProgress) {
                    this.flushInProgress = true;
                    shouldFlush = true;
                }
            }
            if (shouldFlush) {
                this.executor.execute(new BufferedWriteTask(this, (byte) 1));
            }
        } catch (Throwable th) {
            try {
                TaskTracing.scope.getClass();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        TaskTracing.scope.getClass();
    }

    @Override // unnamed.Sink
    public final Timeout timeout() {
        return Timeout.NONE;
    }

    @Override // unnamed.Sink
    public final void close() {
        // Repeated close calls do nothing. The shutdown work itself runs on the executor.
        if (this.closed) {
            return;
        }
        this.closed = true;
        this.executor.execute(new TaskDispatcher((byte) 2, this));
    }
}
