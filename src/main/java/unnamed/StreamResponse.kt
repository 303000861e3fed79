package unnamed

import java.io.BufferedInputStream

/**
 * A loaded response as the request handlers' parseResult reads it: the request's name (its
 * query string), the body stream and the response headers. Empty when nothing was loaded.
 */
class StreamResponse @JvmOverloads constructor(
    @JvmField val name: String = "",
    @JvmField val stream: BufferedInputStream? = null,
    @JvmField val headers: Map<String, List<String>>? = null
)
