/*
 * Fetches on the IO dispatcher, parses on the Default dispatcher, then invokes the callback in the
 * caller's own context. A null parse result is replaced with the fixed error entry, so the
 * callback receives a non-null entry.
 */
package jp.co.evvetro.ppsdk.core.user_information_disclosure.model

import jp.co.evvetro.ppsdk.core.user_information_disclosure.entity.DisclosureEntry
import kotlinx.coroutines.Dispatchers.Default
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.withContext

object DisclosureLoader {

    suspend fun load(
        disclosure: DisclosureModel,
        callback: (DisclosureEntry) -> Unit,
    ) {
        val networkResult = withContext(IO) { DisclosureDataFetcher.fetch(disclosure) }

        val entity = withContext(Default) { DisclosureDataParser.parse(networkResult) }
            ?: DisclosureEntry().apply {
                key   = "エラー"
                value = "現在のネットワークは接続できません。\nしばらく経ってから、もう一度接続を試してください。"
            }

        // The callback runs after withContext returns, which is on Main when the launcher calls
        // this.
        callback(entity)
    }
}
