/*
 * Builds the JSON request body and the HTTP headers for a log upload. Both read the app version,
 * name, uuid and auth key from the companion fields of LogSenderManager, so those must be filled
 * before either call. Callers pass the same timestamp to both, which ties the signed header to the
 * body's "timestamp" field.
 */
package jp.co.evvetro.ppsdk.core.l2.logsendmanager

import jp.co.evvetro.ppsdk.core.interfaces.PP3CLogDBEntity
import jp.co.evvetro.ppsdk.core.interfaces.PP3CNetworkAccessorIF
import jp.co.evvetro.ppsdk.core.util.AuthUtil
import org.json.JSONArray
import org.json.JSONObject

/**
 * ログ送信用ペイロード（JSON）とHTTPヘッダーの構築ヘルパー
 */
object LogPayloadBuilder {

    fun buildLogJson(timeStamp: Long, logs: ArrayList<PP3CLogDBEntity>): String {
        val jsonRoot = JSONObject()

        jsonRoot.put("os", "android")
        jsonRoot.put("ver", LogSenderManager.appVersion)
        jsonRoot.put("app", LogSenderManager.appName)
        jsonRoot.put("uuid", LogSenderManager.uuid)
        jsonRoot.put("timestamp", timeStamp)

        val logContent = JSONObject()
        val categoryMap = mutableMapOf<String, JSONArray>()

        for (logEntity in logs) {
            // An entry whose logType matches no LogCategory gets a null key and is dropped without
            // an error.
            val category = LogCategory.values().firstOrNull { it.logType == logEntity.logType }?.key
            if (category != null) {
                if (categoryMap[category] == null) {
                    categoryMap[category] = JSONArray()
                }
                // The stored log string is parsed with org.json, so a string that is not a JSON
                // object throws JSONException and the whole build fails.
                val logDetail = JSONObject(logEntity.log)
                categoryMap[category]?.put(logDetail)
            }
        }

        // Every category key is written, in enum order, with an empty array when no entry matched,
        // so the body always holds the full set of keys.
        for (category in LogCategory.values()) {
            val logArray = categoryMap[category.key] ?: JSONArray()
            logContent.put(category.key, logArray)
        }

        jsonRoot.put("logs", logContent)
        return jsonRoot.toString()
    }

    fun buildHeaders(timeStamp: Long): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["Content-type"] = "application/json"
        headers["App-Name"] = LogSenderManager.appName
        headers["OS"] = "and"
        PP3CNetworkAccessorIF.defaultUserAgent?.let {
            headers["User-Agent"] = it
        }

        // The signed string joins a fixed prefix, the app name, the timestamp and the uuid. If
        // createAuthHash returns null, PPAUTH is sent as an empty string.
        val source = "PP3API-LOG1.0.0_android_" + LogSenderManager.appName + "_" + timeStamp + "_" + LogSenderManager.uuid
        headers["PPAUTH"] = AuthUtil.createAuthHash(LogSenderManager.appAuthKey, source) ?: ""
        return headers
    }
}
