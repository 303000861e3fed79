/*
 * Serializes a payload into the file with the inherited codec, refusing once the inherited closed
 * flag is set and syncing to disk before closing.
 */
package unnamed

import java.io.File
import java.io.FileOutputStream

class StreamingFileWriter(
    file: File, serializer: StreamCodec
) : FileResourceReader(file, serializer) {
    suspend fun writeToFile(payload: Any?) {
        if (closed.get()) throw IllegalStateException("This scope has already been closed.")
        FileOutputStream(file).use {
            serializer.writeTo(payload, WrappedOutputStream(it))
            it.fd.sync() // Force write to disk
        }
    }
}
