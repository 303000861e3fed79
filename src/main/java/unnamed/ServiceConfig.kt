package unnamed

import org.json.JSONObject

/**
 * The service level an answer grants (SessionState.setServiceConfig); line search shows its
 * extra display from level 2 on.
 */
class ServiceConfig(@JvmField val kind: Int) {
    @JvmField
    var level: Int = 0

    fun parseJson(json: JSONObject) {
        level = json.optInt("level")
    }
}
