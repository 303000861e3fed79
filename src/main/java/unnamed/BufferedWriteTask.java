/*
 * Moves bytes queued in a shared AsyncSink buffer out to that sink's underlying sink. Mode 0 only
 * writes, and any other mode writes and then flushes. Bytes are copied out of the shared buffer,
 * and the in-progress flag is cleared, while the sink's lock is held. The slower write to the
 * underlying sink runs after the lock is released, so other threads can keep adding bytes during
 * it.
 */
package unnamed;

public final class BufferedWriteTask extends WriteTaskBase {
   public final byte mode;
   public final AsyncSink state;

   @Override
   public final void drain() {
      switch (this.mode) {
         case 0: {
            Buffer2 buffer = new Buffer2();
            Platform.begin();
            TraceScope scope;
            try {
               scope = Platform.settings;
               scope.getClass();
               AsyncSink owner;
               int written;
               // Only the bytes counted by completeSegmentByteCount move into the local buffer,
               // and the rest stays queued. writtenBytes is sampled under the same lock so that
               // exactly this amount can be taken off once the write has finished.
               synchronized (this.state.lock) {
                  Buffer2 pending = this.state.buffer;
                  buffer.write(pending.completeSegmentByteCount(), pending);
                  owner = this.state;
                  owner.writeInProgress = false;
                  written = owner.writtenBytes;
               }

               owner.sink.write(buffer.size, buffer);
               synchronized (this.state.lock) {
                  // Subtracting the sampled amount instead of zeroing the counter keeps any bytes
                  // that other threads counted while the write ran.
                  this.state.writtenBytes -= written;
               }
            } catch (Throwable e) {
               // Platform.settings is read again on failure. Anything thrown by that read is
               // attached to the original error as suppressed, so the original error is still the
               // one rethrown.
               try {
                  Platform.settings.getClass();
               } catch (Throwable suppressed) {
                  e.addSuppressed(suppressed);
               }

               throw e;
            }

            scope.getClass();
            return;
         }
         default: {
            Buffer2 buffer = new Buffer2();
            Platform.begin();
            TraceScope scope;
            try {
               scope = Platform.settings;
               scope.getClass();
               AsyncSink owner;
               synchronized (this.state.lock) {
                  Buffer2 pending = this.state.buffer;
                  // Every pending byte moves here, not only complete segments, so the flush that
                  // follows covers all queued data.
                  buffer.write(pending.size, pending);
                  owner = this.state;
                  owner.flushInProgress = false;
               }

               owner.sink.write(buffer.size, buffer);
               this.state.sink.flush();
            } catch (Throwable e) {
               try {
                  Platform.settings.getClass();
               } catch (Throwable suppressed) {
                  e.addSuppressed(suppressed);
               }

               throw e;
            }

            scope.getClass();
            return;
         }
      }
   }

   public BufferedWriteTask(AsyncSink sink, byte mode) {
      // The sink is kept as state, and Platform.prepare() runs once for each task built.
      super((byte) 0, sink);
      this.mode = mode;
      switch (mode) {
         case 1:
            this.state = sink;
            Platform.prepare();
            return;
         default:
            this.state = sink;
            Platform.prepare();
            return;
      }
   }
}
