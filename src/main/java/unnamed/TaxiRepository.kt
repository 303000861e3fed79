package unnamed

import android.content.Context

/**
 * Sends the taxi company call log (ClickActionHandler kind 7: the dial button of the taxi company
 * list). The log's reply carries nothing the screen uses, so it is read and dropped.
 */
class TaxiRepository(@JvmField val context: Context) : TrafficInfoRepository() {

    override suspend fun parseResult(result: StreamResponse): Any? {
        return Unit
    }
}
