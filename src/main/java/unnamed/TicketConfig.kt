package unnamed

import org.json.JSONObject

/**
 * A ticket settings answer (SessionState.setTicketConfig/setTicketConfig2): its status and
 * messages.
 */
class TicketConfig {
    @JvmField
    var status: Int = 0
    @JvmField
    var message: String = ""

    fun parseResponse(json: JSONObject) {
        status = MetadataHelper.getResponseStatus(json)
        message = MetadataHelper.getResponseMessages(json)
    }
}
