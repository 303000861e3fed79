package unnamed

import android.content.ContentResolver
import java.io.Serializable

/**
 * The "data" argument of the history list fragment: the content resolver it reads the history
 * through. The resolver is not written when the arguments are saved, so a restored fragment
 * finds it null.
 */
class ResolverArgs : Serializable {
    @Transient var resolver: ContentResolver? = null
}
