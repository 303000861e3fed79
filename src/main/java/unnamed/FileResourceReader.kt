/*
 * Reads one file's contents through a DataStoreSerializer until close() is called, after which
 * readFile fails with an illegal-state error instead of opening the file. The closed flag is an
 * AtomicBoolean, so a close from another thread is seen by later reads; a read already past the
 * check still finishes.
 */
package unnamed

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.concurrent.atomic.AtomicBoolean

open class FileResourceReader(
    val file: File,
    val serializer: DataStoreSerializer<*>
) : ResourceReader {

    val closed: AtomicBoolean = AtomicBoolean(false)

    open suspend fun readFile(): Any? {
        return if (!closed.get()) {
            return try {
                val inputStream = FileInputStream(file)
                inputStream.use { stream -> serializer.readFrom(stream) }
            } catch (e: FileNotFoundException) {
                // A missing file falls back to the serializer's default value.
                if (!file.exists()) {
                    serializer.defaultValue
                } else {
                    val inputStream = FileInputStream(file)
                    inputStream.use { stream -> serializer.readFrom(stream) }
                }
            }
        } else {
            MultiHandler.throwIllegalState("This scope has already been closed.")
        }
    }

    final override fun close() {
        closed.set(true)
    }
}
