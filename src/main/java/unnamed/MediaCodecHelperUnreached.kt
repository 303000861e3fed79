// Kinds/members of MediaCodecHelper that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed

import java.io.IOException
import java.util.Locale

class MediaCodecHelper(val type:Byte) {
    companion object {
        @JvmStatic
        fun createBufferPool(i: Int): CountingWriter {
            // Clamps the size to 4096..1048576, e.g. 100 gives 4096 and 2000000 gives 1048576.
            val size = Math.min(1048576, Math.max(4096, i))
            return CountingWriter(ByteSink(), size)
        }
    }
}
