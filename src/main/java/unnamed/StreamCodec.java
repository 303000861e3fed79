/*
 * Contract for reading and writing a value over byte streams as Kotlin suspend-style calls taking
 * a Continuation, plus a default value.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.coroutines.Continuation;

public interface StreamCodec {
    Object readFrom(InputStream inputStream, Continuation continuation)
            throws StorageRequest;

    Object writeTo(Object obj, OutputStream outputStream, Continuation continuation)
            throws IOException;

    Object getDefaultValue();
}
