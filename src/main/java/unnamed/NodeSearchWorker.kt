/*
 * Sends one request per load call and turns the JSON reply into on-screen feedback. load stores
 * the CallSite and id in fields, then starts requestInfo in a new coroutine on
 * Dispatchers.Default. parseResult later reads httpMethod, at the moment the reply arrives, to
 * choose how to decode the stream. If load is called twice before the first reply is parsed, that
 * first reply is decoded for the second CallSite. Every branch parses the JSON first and then
 * switches to Dispatchers.Main for toasts, candidate lists or list refreshes.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import jp.co.draralor.nrkj.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * fragment may be null; in that case a good reply in the 1, 2, 4 branch updates no list.
 */
class NodeSearchWorker(@JvmField val context: Context, @JvmField val fragment: MyPointEditFragment?) : TrafficInfoRepository() {
    @JvmField var httpMethod = CallSite.GET
    /**
     * Stays -1 until the first load call.
     */
    @JvmField var requestId = -1

    fun load(method: CallSite, address: String, id: Int) {
        this.httpMethod = method
        this.requestId = id
        // load returns right away, and the request runs on the Default thread pool.
        CoroutineScope(Dispatchers.Default).launch { requestInfo(context, address) }
    }

    override suspend fun parseResult(response: StreamResponse): Any? {
        // This branches on the enum's declaration position, so reordering the CallSite constants
        // changes which branch handles a response.
        when (this.httpMethod.ordinal) {
            // If the stream is null, this branch does nothing and the method goes straight to the
            // dispatcher call at the end.
            0 -> {
                val stream = response.stream
                if (stream != null) {
                    // JSONObject throws JSONException if the body is not a valid JSON object.
                    val message = JSONObject(SessionState.readAllLines(stream))
                    val status = MetadataHelper.getResponseStatus(message)
                    if (status >= 0) {
                        // A missing results, first result or node at any level ends the branch
                        // silently, because each optX call returns null and ?.let skips the block.
                        message.optJSONArray("results")?.let { results ->
                            results.optJSONObject(0)?.let { result ->
                                result.optJSONObject("node")?.let { node ->
                                    val address = MetadataHelper.formatStation(MetadataHelper.getNodeName(node, false), false)
                                    // optInt returns 0 when added_stat is absent, so a missing
                                    // field chooses the text_130179 suffix.
                                    val hasFavorite = result.optInt("added_stat") == 1
                                    val text = String.format("%s%s", address, if (hasFavorite) context.resources.getString(R.string.text_13017a) else context.resources.getString(R.string.text_130179))
                                    withContext(Dispatchers.Main) { showToast(0, this@NodeSearchWorker, text) }
                                }
                            }
                        }
                    } else if (status == -30) {
                        message.optJSONArray("nodes_candidates")?.let { candidates ->
                            candidates.optJSONArray(0)?.let { node ->
                                val nodeList = ArrayList<String>()
                                node.length().let {
                                    for (i in 0 until it) {
                                        val nodeJson = node.optJSONObject(i)
                                        val name = nodeJson.optString("name")
                                        var company = nodeJson.optString("company")
                                        // optString returns an empty string when company is
                                        // absent. An empty company stays empty, so the entry is
                                        // just the name.
                                        if (!TextUtils.isEmpty(company)) {
                                            company = String.format("%s%s%s", context.resources.getString(R.string.text_130680), company, context.resources.getString(R.string.text_130681))
                                        }
                                        nodeList.add(String.format("%s%s", name, company))
                                    }
                                    nodeList.toTypedArray()
                                    // ActionCoroutine receives both the formatted strings and the
                                    // raw JSON array, in the same index order.
                                    withContext(Dispatchers.Main) { ActionCoroutine(1, this@NodeSearchWorker, nodeList, node).run() }
                                }
                            }
                        }
                    } else {
                        // Any other status shows the server's messages with toast type 1.
                        val errorMessage = MetadataHelper.getResponseMessages(message)
                        withContext(Dispatchers.Main) { showToast(1, this@NodeSearchWorker, errorMessage) }
                    }
                }
            }
            1, 2, 4 -> {
                val stream2 = response.stream
                if (stream2 != null) {
                    // The reply is stored in shared SessionState fields, and alertInfo is cleared
                    // before getAlertInfo is called. Other users of SessionState therefore see
                    // this reply.
                    SessionState.pendingAlertJson = JSONObject(SessionState.readAllLines(stream2))
                    SessionState.alertInfo = null
                    val alertInfo = SessionState.getAlertInfo()
                    // A good answer refreshes the fragment's list; otherwise the alert text is
                    // shown (getAlertInfo sets it from the message or the error status).
                    withContext(Dispatchers.Main) {
                        if (alertInfo != null && alertInfo.status >= 0) {
                            fragment?.updateList(alertInfo)
                        } else {
                            // When no alert text exists, the toast shows an empty string.
                            showToast(1, this@NodeSearchWorker, SessionState.getAlertTextOrNull() ?: "")
                        }
                    }
                }
            }
            3 -> {
                val stream3 = response.stream
                if (stream3 != null) {
                    val json = JSONObject(SessionState.readAllLines(stream3))
                    val status = MetadataHelper.getResponseStatus(json)
                    val errorMessage = MetadataHelper.getResponseMessages(json)
                    // The server's message is shown; an error status without one shows the
                    // internal-error text.
                    withContext(Dispatchers.Main) { showToast(if (status >= 0) 0.toByte() else 1.toByte(), this@NodeSearchWorker, errorMessage) }
                }
            }
        }
        // Runs after every branch, including a null stream or an ordinal not handled by the when.
        // The cast is needed because SuspendTaskDispatcher is passed where a suspend block is
        // expected.
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.Main, SuspendTaskDispatcher(this, null, 2) as suspend CoroutineScope.() -> Any?)
        // The result is always Unit, whatever the branch.
        return Unit
    }

    /**
     * The loader argument is ignored, and Unit is returned.
     */
    override fun createFallbackRequest(loader: MemoListLoader): Any? {
        return Unit
    }
}
