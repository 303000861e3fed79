/*
 * Reads fields of a table held in a ByteBuffer, where any field offset past the vtable length
 * counts as absent.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class ByteBufferTable {
   public int vtableLength;
   public int tableOffset;
   public ByteBuffer buffer;
   public int bufferOffset;

   public ByteBufferTable() {
      // Each construction checks the shared static listener and creates it only if none exists
      // yet.
      if (PushRegistrationListener.instance == null) {
         PushRegistrationListener.instance = new PushRegistrationListener((byte) 8);
      }

   }

   public final int getOptionalShort(int offset) {
      int value;
      // An offset at or beyond vtableLength reads as 0; e.g. offset 6 with vtableLength 6 returns
      // 0 without touching the buffer.
      if (offset < this.vtableLength) {
         value = this.buffer.getShort(this.bufferOffset + offset);
      } else {
         value = 0;
      }

      return value;
   }
}
