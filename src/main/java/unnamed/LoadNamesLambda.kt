/*
 * Loads route names for a SearchHistoryFragment in three steps: fetchNames on the main thread, a
 * provider query on the calling dispatcher, then bindNames back on main.
 */
package unnamed

import android.database.Cursor
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadNamesLambda(
    private val loader: SearchHistoryFragment,
) {
    suspend fun run() {
        val cursorRef = Ref.ObjectRef<Cursor>()
        withContext(Dispatchers.Main) {
            fetchNames(loader, cursorRef)
        }
        // A null resolver sets cursor to null rather than querying.
        loader.cursor = loader.resolver?.query(
            RouteContract.CONTENT_URI,
            arrayOf("_id", "name", "name_ja"),
            "",
            null,
            null,
        )
        withContext(Dispatchers.Main) {
            bindNames(loader, cursorRef)
        }
    }
}
