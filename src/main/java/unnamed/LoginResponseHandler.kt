/*
 * Turns a login reply into success or failure for the JidRequest. Success means the JSON has
 * status equal to "ok", and then true goes to request.onResponse. Transport errors, other statuses
 * and unparsable bodies report JidError("jid", 10391) to the request's listener, which must be a
 * JidResultListener.
 */
package unnamed

import org.json.JSONObject

class LoginResponseHandler(val request: JidRequest) : Listener<String?>, ErrorCallback {
    override fun onErrorResponse(error: ResponseError?) {
        (request.callListener as JidResultListener).onError(JidError("jid", 10391))
    }

    override fun onResponse(response: String?) {
        val authListener = request.callListener as JidResultListener
        try {
            val json = JSONObject(response)
            val loginOk = (json.has("status") && json.getString("status") == "ok")
            if (!loginOk) {
                authListener.onError(JidError("jid", 10391))
                return
            }
            // This call is inside the try, so an exception it throws is also reported as error
            // 10391.
            request.onResponse(loginOk)
        } catch (e: Exception) {
            authListener.onError(JidError("jid", 10391))
            return
        }
    }
}
