package unnamed

import jp.co.draralor.nrkj.R
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

class ShowToastLambda(val host: StationSearchClient, val mode: Byte) : suspend (CoroutineScope) -> Unit? {
    override suspend fun invoke(scope: CoroutineScope): Unit? {
        // Mode 4 shows the warning toast (StationSearchClient got no spot list); other modes run
        // the callback on the caller's (main) dispatcher, or return null when there is none.
        if (mode != 4.toByte()) {
            val callback = host.onComplete ?: return null
            callback.invoke()
        } else {
            Toast.makeText(host.context, R.string.express_warning10, Toast.LENGTH_LONG).show()
        }
        return Unit
    }
}
