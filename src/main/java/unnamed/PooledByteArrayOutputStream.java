/*
 * Extends ByteArrayOutputStream with two modes chosen by kind. Kind 0 borrows its buffer from a
 * ListHolder2 pool. It grows by taking a larger array from the pool and returning the old one,
 * synchronizes its writes, and releases the buffer on close or finalization. Kind 1 uses an
 * ordinary buffer and builds its string with the LineReader's charset, dropping one trailing
 * carriage return. All other kind 1 behaviour is the base class's.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public final class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    public final byte kind;
    public final Object pool;

    @Override // java.io.ByteArrayOutputStream, java.io.OutputStream, java.io.Closeable, java.lang.AutoCloseable
    public void close() throws IOException {
        switch (this.kind) {
            case 0:
                ((ListHolder2) this.pool).release(this.buf);
                // The stream drops its reference to the array it has just released to the pool.
                this.buf = null;
                super.close();
                break;
            default:
                super.close();
                break;
        }
    }

    public void ensureCapacity(int additionalCapacity) {
        ListHolder2 pool = (ListHolder2) this.pool;
        // Nothing changes while count plus the new bytes still fits in buf.
        int required = this.count + additionalCapacity;
        if (required <= this.buf.length) {
            return;
        }
        // Requests double the needed size to leave room for later writes: count 300 plus 100 new
        // bytes asks the pool for 800.
        byte[] newBuf = pool.acquire(required * 2);
        System.arraycopy(this.buf, 0, newBuf, 0, this.count);
        pool.release(this.buf);
        this.buf = newBuf;
    }

    @Override // java.lang.Object
    public void finalize() throws Throwable {
        switch (this.kind) {
            // Kind 0 releases its buffer during finalization and does not call the base finalize.
            case 0:
                ((ListHolder2) this.pool).release(this.buf);
                break;
            default:
                super.finalize();
                break;
        }
    }

    @Override // java.io.ByteArrayOutputStream, java.lang.Object
    public String toString() {
        switch (this.kind) {
            case 1:
                int length = this.count;
                // Drop a trailing carriage return.
                if (length > 0) {
                    byte[] bytes = this.buf;
                    // 13 is the carriage return byte, and only one is removed: bytes "ab\r" become
                    // "ab", and "ab\r\r" become "ab\r".
                    if (bytes[length - 1] == 13) {
                        length--;
                    }
                }
                try {
                    return new String(this.buf, 0, length, ((LineReader) this.pool).charset.name());
                } catch (UnsupportedEncodingException e) {
                    MultiHandler.throwAssertion(e);
                    return null;
                }
            default:
                return super.toString();
        }
    }

    @Override // java.io.ByteArrayOutputStream, java.io.OutputStream
    public void write(byte[] bytes, int offset, int length) {
        switch (this.kind) {
            case 0:
                synchronized (this) {
                    // The capacity check, buffer swap and copy happen together under the stream's
                    // lock.
                    ensureCapacity(length);
                    super.write(bytes, offset, length);
                }
                break;
            default:
                super.write(bytes, offset, length);
                break;
        }
    }

    @Override // java.io.ByteArrayOutputStream, java.io.OutputStream
    public void write(int oneByte) {
        switch (this.kind) {
            case 0:
                synchronized (this) {
                    ensureCapacity(1);
                    super.write(oneByte);
                }
                break;
            default:
                super.write(oneByte);
                break;
        }
    }

    public PooledByteArrayOutputStream(ListHolder2 listHolder2, int estimatedSize) {
        this.kind=(byte)0;
        this.pool = listHolder2;
        // Takes at least 256 bytes from the pool, so an estimate of 40 still gets a 256-byte
        // buffer; this replaces the default buffer the base constructor allocated.
        this.buf = listHolder2.acquire(Math.max(estimatedSize, 256));
    }

    public PooledByteArrayOutputStream(LineReader lineReader, int initialSize) {
        // Kind 1 uses a plain buffer of initialSize with no pool, so close and finalize fall back
        // to the base class.
        super(initialSize);
        this.kind=(byte)1;
        this.pool = lineReader;
    }
}
