/*
 * Handles the answers to several kinds of request: kind picks the branch in both overrides and
 * fixes what target must be cast to. parseResult, a suspend function, reads a StreamResponse and
 * writes what it learns into AppSettings, AppState or VoiceParams. It then moves any UI work onto
 * the target activity's UI thread through runOnUiThread. Kind 0 turns signup headers and a
 * comma-separated first body line into account settings and an error code. The other kinds parse
 * JSON or text to build dialogs, an intent, a cookie or stored flags.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.text.TextUtils
import android.webkit.CookieManager
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Objects
import java.util.regex.Pattern
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.auth.JagSignupWebviewActivity
import jp.co.draralor.nrkj.calendar.CalendarActivity
import jp.co.draralor.nrkj.common.VoiceInputActivity
import jp.co.draralor.nrkj.common.WebViewActivity
import jp.co.draralor.nrkj.memo.MemoRegActivity
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity
import org.json.JSONObject

/**
 * The runtime type of target depends on kind: JagSignupWebviewActivity for 0, MemoRegActivity for
 * 1, PhoneResultListener for 2, String for 3, VoiceInputActivity for 4, WebViewActivity for 5, and
 * ApiResponseHandler2 for any other value. A mismatch fails with ClassCastException at the cast.
 */
class TaskRunner(@JvmField val kind: Byte, @JvmField val target: Any?) : TrafficInfoRepository() {

    /**
     * Kinds 1 and 4 give Unit, as parseResult returns for them, and every other kind gives null.
     * Kind 0 also puts "temp" back to -1, the value the check in parseResult treats as unset.
     */
    override fun createFallbackRequest(request: MemoListLoader): Any? {
        return when (kind.toInt()) {
            0 -> {
                AppSettings.saveInt(-1, "temp")
                null
            }
            1 -> Unit
            4 -> Unit
            else -> null
        }
    }

    override suspend fun parseResult(response: StreamResponse): Any? {
        when (kind.toInt()) {
            0 -> {
                val url0 = target as JagSignupWebviewActivity
                val stream = response.stream
                if (stream != null) {
                    val headers: Map<String, List<String>>? = response.headers
                    // -99999 stays when no X-CGI-Status header arrives, and the else branch below
                    // then copies it into errorCode and clears the session.
                    var cgiResult = -99999
                    var email = ""
                    var cycle = "no"
                    var autoUnsubscribe = "no"

                    if (headers != null) {
                        // Header names match ignoring case, and only the first value of each is
                        // read. A non-numeric X-CGI-Status throws NumberFormatException here,
                        // outside the try below, so it leaves parseResult.
                        for ((key, value) in headers) {
                            if ("X-CGI-Status".equals(key, ignoreCase = true)) {
                                cgiResult = Integer.parseInt(value[0])
                            } else if ("X-User-Mail".equals(key, ignoreCase = true)) {
                                email = value[0]
                                if (!TextUtils.isEmpty(email)) {
                                    // The trial header also writes "temp", so whichever of the two
                                    // headers the map yields last decides its value.
                                    AppSettings.saveInt(1, "temp")
                                }
                            } else if ("X-User-Trial".equals(key, ignoreCase = true)) {
                                // Only an exact "yes" stores 0 here, while the X-User-Inf branch
                                // stores 1 for "yes"; any other value stores the opposite number.
                                AppSettings.saveInt(if (value[0] != "yes") 1 else 0, "temp")
                            } else if ("X-User-Eid".equals(key, ignoreCase = true)) {
                                if (!TextUtils.isEmpty(value[0])) {
                                    AppSettings.saveStorageId(value[0])
                                }
                            } else if ("X-User-Cycle".equals(key, ignoreCase = true)) {
                                cycle = value[0]
                            } else if ("X-User-Auto".equals(key, ignoreCase = true)) {
                                autoUnsubscribe = value[0]
                            } else if ("X-User-Inf".equals(key, ignoreCase = true)) {
                                AppSettings.saveInt(if (value[0] == "yes") 1 else 0, "Infinity")
                            }
                        }
                    }
                    // 仮会員処理
                    if (AppSettings.hasStorageId() && AppSettings.getInt(-1, "temp") == -1 && TextUtils.isEmpty(email)) {
                        AppSettings.saveInt(0, "temp")
                    }
                    // Only a CGI status of 0 reads the body; any other status, the -99999 default
                    // included, becomes the error code as it is.
                    if (cgiResult == 0) {
                        val uDate = Calendar.getInstance()
                        try {
                            // 読み取れなかった場合は null
                            val readLimit: Int? = BufferedReader(InputStreamReader(stream, StandardCharsets.UTF_8)).use { brIn ->
                                val str = brIn.readLine()
                                // Only the first line of the body is used. An empty body sets
                                // -11000 and clears the session, and the null result skips
                                // everything that needs readLimit.
                                if (str == null) {
                                    // レスポンス無しの場合
                                    url0.alertMessage = AppSettings.getStringRes(R.string.text_13043d)
                                    url0.errorCode = -11000
                                    AppState.clearSession()
                                    return@use null
                                }
                                // Pattern.split drops trailing empty fields, so an empty line
                                // still gives one empty field, and only a line made of nothing but
                                // commas gives an empty array. A first field with too few space,
                                // "-" or ":" pieces throws ArrayIndexOutOfBoundsException, which
                                // the catch below turns into -11000.
                                val dataStr = Pattern.compile(",").split(str)
                                if (dataStr.isEmpty()) {
                                    return@use null
                                }
                                // The first field reads "year-month-day hour:minute limit": the
                                // date splits on "-", the time on ":", and the third
                                // space-separated part becomes readLimit.
                                val time = Pattern.compile(" ").split(dataStr[0])
                                val date = Pattern.compile("-").split(time[0])
                                val uTimes = Pattern.compile(":").split(time[1])

                                val yearStr = date[0]
                                var year = -1
                                // A part that fails to parse stays -1 instead of aborting, so a
                                // garbled date still reaches Calendar.set.
                                try { year = Integer.parseInt(yearStr) } catch (e: Exception) {}
                                val monthStr = date[1]
                                var month = -1
                                try { month = Integer.parseInt(monthStr) } catch (e: Exception) {}
                                val dayStr = date[2]
                                var day = -1
                                try { day = Integer.parseInt(dayStr) } catch (e: Exception) {}
                                val hourStr = uTimes[0]
                                var hour = -1
                                try { hour = Integer.parseInt(hourStr) } catch (e: Exception) {}
                                val minStr = uTimes[1]
                                var min = -1
                                try { min = Integer.parseInt(minStr) } catch (e: Exception) {}

                                // The text month is 1-based and Calendar months are 0-based, so a
                                // month of 3 is set as 2. Seconds keep the value they had from
                                // getInstance.
                                uDate.set(year, month - 1, day, hour, min)
                                val limitStr = time[2]
                                var limitMonth = -1
                                try { limitMonth = Integer.parseInt(limitStr) } catch (e: Exception) {}

                                // The session is applied with the raw line before fields three and
                                // five are parsed. A bad number there still leaves it applied,
                                // even though the catch reports -11000.
                                AppState.applySession(str, cycle, autoUnsubscribe)
                                // Field two is the storage id, field three the new "temp" value
                                // and field five OtherPay. Each is used only when the line has
                                // that many fields.
                                if (dataStr.size >= 2) AppSettings.saveStorageId(dataStr[1])

                                if (dataStr.size >= 3) {
                                    AppSettings.saveInt(Integer.parseInt(dataStr[2]), "temp")
                                    // The registration time is saved only once, while
                                    // "tempregtime" is still 0.
                                    if (TransitUtils.isTempFlagZero() && AppSettings.getLong2(0L, "tempregtime") == 0L) {
                                        AppSettings.saveLong(System.currentTimeMillis(), "tempregtime")
                                    }
                                }
                                if (dataStr.size >= 5) {
                                    AppSettings.saveInt(Integer.parseInt(dataStr[4]), "OtherPay")
                                }
                                // This value becomes readLimit. use closes the reader, and with it
                                // the stream, whether the block returns or throws.
                                limitMonth
                            }
                            if (readLimit != null) {
                                // email is "" when no X-User-Mail header came, so a stored address
                                // is then overwritten with the empty string.
                                if (AppSettings.getStringOrDefault("mail", "") != email) {
                                    AppSettings.saveString("mail", email)
                                }

                                AppState.setRegisteredAt(Calendar.getInstance())
                                // Worked cases: a limit of 8 gives code 0. A limit of 5 with cycle
                                // "no" and OtherPay 0 gives the notice and code 100. A limit of 5
                                // with any other cycle gives 0, and so does an unparsed limit of
                                // -1 when OtherPay is set.
                                if (readLimit > 7 || cycle != "no" || AppSettings.getInt(0, "OtherPay") != 0) {
                                    url0.errorCode = 0
                                } else {
                                    // The notice ends with uDate, the date parsed from the body,
                                    // written as year/month/day with the weekday name in
                                    // parentheses in the default locale.
                                    val sdf = SimpleDateFormat("yyyy/MM/dd '('E')'")
                                    val uagLimitStr = sdf.format(uDate.time)
                                    url0.alertMessage = AppSettings.getStringRes(R.string.text_13015b) + "\n" + AppSettings.getStringRes(R.string.text_130169) + "\n" + uagLimitStr + AppSettings.getStringRes(R.string.text_13016a)
                                    url0.alertButtonText = AppSettings.getStringRes(R.string.text_13017f)
                                    url0.errorCode = 100
                                }
                            }
                        } catch (er: Exception) {
                            // Any failure while reading or parsing the body ends here with the
                            // same -11000 an empty body gets. Unlike that case, the session is not
                            // cleared.
                            AppHelper.logException(er)
                            url0.alertMessage = AppSettings.getStringRes(R.string.text_13043d)
                            url0.errorCode = -11000
                        }
                    } else {
                        url0.errorCode = cgiResult
                        AppState.clearSession()
                    }
                    // Codes 0 and 100 force "valid" to true. Any other code defers to
                    // AccountStatus.isNotExpired().
                    if (url0.errorCode != 0 && url0.errorCode != 100) {
                        AppSettings.saveBoolean("valid", AccountStatus.isNotExpired())
                    } else {
                        AppSettings.saveBoolean("valid", true)
                    }
                    // 画面更新
                    url0.runOnUiThread(ResultUiRunnable(this, 0.toByte()))
                } else {
                    // Without a body stream no setting changes, and ResultUiRunnable is posted
                    // with 1 instead of 0.
                    url0.runOnUiThread(ResultUiRunnable(this, 1.toByte()))
                }
                return null
            }
            1 -> {
                val url1 = target as MemoRegActivity
                // Spaces are stripped so the date splits cleanly into three numbers on "/". Fewer
                // than three parts or a non-number throws out of parseResult, since nothing in
                // this branch catches it.
                url1.date = url1.date?.replace(" ", "")
                url1.intent = Intent(url1.applicationContext, CalendarActivity::class.java)
                url1.intent.putExtra("year", url1.date?.let { date ->
                    date.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].toInt()
                })
                // Lowered by one for the calendar's 0-based months, so text month 12 is sent as
                // 11.
                url1.intent.putExtra("month", url1.date?.let { date ->
                    date.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].toInt() - 1
                })
                url1.intent.putExtra("day", url1.date?.let { date ->
                    date.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[2].toInt()
                })
                url1.intent.putExtra("PAGENUM", 3)
                url1.intent.putExtra("MODE", 2)
                // A copy of url1.intent is launched, so later changes to that field do not reach
                // the launched request.
                url1.resultLauncher.launch(Intent(url1.intent))
                return Unit
            }
            2 -> {
                val url2: RouteSearchResultActivity = (target as PhoneResultListener).activity
                try {
                    // Invalid JSON throws JSONException into the catch below, which builds the
                    // same dialog with the default message.
                    val responseObj = JSONObject(SessionState.readAllLines(response.stream))
                    responseObj.toString()
                    val responseInfoObj = responseObj.optJSONObject("response_info")
                    val builder = AlertDialog.Builder(url2.context)
                    // optInt gives 0 for a missing status, so a response_info without one counts
                    // as success. optString gives "" for a missing message, so the default text is
                    // used only when response_info itself is absent.
                    if (responseInfoObj == null || responseInfoObj.optInt("status") != 0) {
                        builder.setTitle(R.string.text_1301d6)
                        val errorMessage =
                            responseInfoObj?.optString("message") ?: url2.context.getString(
                                R.string.text_130445
                            )
                        builder.setMessage(errorMessage + url2.context.getString(R.string.text_1301d3))
                    } else {
                        builder.setTitle(R.string.text_1301d6)
                        builder.setMessage(R.string.text_1301d4)
                    }
                    // Both outcomes share the title and the DialogClickListener3 button. The
                    // builder goes to BackgroundTask on the activity's UI thread rather than being
                    // shown here.
                    builder.setPositiveButton(R.string.text_1302d7, DialogClickListener3(27.toByte()))
                    url2.runOnUiThread(BackgroundTask(this, builder, 10.toByte()))
                } catch (e: Exception) {
                    AppHelper.logException(e)
                    val errBuilder = AlertDialog.Builder(url2.context)
                    errBuilder.setTitle(R.string.text_1301d6)
                    errBuilder.setMessage(url2.context.getString(R.string.text_130445) + url2.context.getString(R.string.text_1301d3))
                    errBuilder.setPositiveButton(R.string.text_1302d7, DialogClickListener3(27.toByte()))
                    url2.runOnUiThread(BackgroundTask(this, errBuilder, 10.toByte()))
                }
                return null
            }
            3 -> {
                val localValue = response.stream
                if (localValue != null) {
                    // authorizeInfo is cleared before the body is parsed under "authorize", and a
                    // true result resets "temp" to -1.
                    AppState.authorizeInfo = null

                    if (AppState.parseResponse(SessionState.readAllLines(localValue), "authorize")) {
                        AppSettings.saveInt(-1, "temp")
                    }
                    AppState.refreshStatus()

                    // If EID_EXPIRED is set after refreshStatus, registration data is cleared. The
                    // target string is then saved as AUTH_DAILY_CHECK, which happens only when a
                    // body stream was present.
                    if (AppSettings.getBoolean2("EID_EXPIRED", false)) {
                        AppSettings.clearRegistrationData(true, false)
                    }
                    AppSettings.saveString("AUTH_DAILY_CHECK", target as String)
                }
                return null
            }
            4 -> { // 音声処理
                val activity = target as VoiceInputActivity
                val string = SessionState.readAllLines(response.stream)
                // VoiceParams is cleared before parsing so values from an earlier answer never
                // survive. The catch clears it again because fields may already be half filled
                // when a later lookup throws.
                VoiceParams.clear()
                try {
                    val jSONObject = JSONObject(string)
                    val optJSONObject = jSONObject.optJSONObject("info")
                    // requireNonNull throws NullPointerException when info, data or params is
                    // missing. The catch then logs it, clears VoiceParams and leaves the activity
                    // open with no notice.
                    Objects.requireNonNull(optJSONObject)
                    // status_code defaults to -1, so an info object without it takes the failure
                    // branch; only 0 counts as success.
                    if (optJSONObject.optInt("status_code", -1) == 0) {
                        val optJSONObject2 = jSONObject.optJSONObject("data")
                        Objects.requireNonNull(optJSONObject2)
                        val optJSONObject3 = optJSONObject2.optJSONObject("params")
                        Objects.requireNonNull(optJSONObject3)
                        // Each parameter comes from data.params through optString, so a missing
                        // key stores "" instead of failing.
                        VoiceParams.from = optJSONObject3.optString("f")
                        val optJSONObject4 = jSONObject.optJSONObject("data")
                        Objects.requireNonNull(optJSONObject4)
                        val optJSONObject5 = optJSONObject4.optJSONObject("params")
                        Objects.requireNonNull(optJSONObject5)
                        VoiceParams.to = optJSONObject5.optString("t")
                        val optJSONObject6 = jSONObject.optJSONObject("data")
                        Objects.requireNonNull(optJSONObject6)
                        val optJSONObject7 = optJSONObject6.optJSONObject("params")
                        Objects.requireNonNull(optJSONObject7)
                        VoiceParams.k1 = optJSONObject7.optString("k1")
                        val optJSONObject8 = jSONObject.optJSONObject("data")
                        Objects.requireNonNull(optJSONObject8)
                        val optJSONObject9 = optJSONObject8.optJSONObject("params")
                        Objects.requireNonNull(optJSONObject9)
                        VoiceParams.k2 = optJSONObject9.optString("k2")
                        val optJSONObject10 = jSONObject.optJSONObject("data")
                        Objects.requireNonNull(optJSONObject10)
                        val optJSONObject11 = optJSONObject10.optJSONObject("params")
                        Objects.requireNonNull(optJSONObject11)
                        VoiceParams.k3 = optJSONObject11.optString("k3")
                        val optJSONObject12 = jSONObject.optJSONObject("data")
                        Objects.requireNonNull(optJSONObject12)
                        val optJSONObject13 = optJSONObject12.optJSONObject("params")
                        Objects.requireNonNull(optJSONObject13)
                        VoiceParams.k4 = optJSONObject13.optString("k4")
                        val optJSONObject14 = jSONObject.optJSONObject("data")
                        Objects.requireNonNull(optJSONObject14)
                        val optJSONObject15 = optJSONObject14.optJSONObject("params")
                        Objects.requireNonNull(optJSONObject15)
                        VoiceParams.date = optJSONObject15.optString("d")
                        val optJSONObject16 = jSONObject.optJSONObject("data")
                        Objects.requireNonNull(optJSONObject16)
                        val optJSONObject17 = optJSONObject16.optJSONObject("params")
                        Objects.requireNonNull(optJSONObject17)
                        VoiceParams.time = optJSONObject17.optString("tm")
                        val optJSONObject18 = jSONObject.optJSONObject("data")
                        Objects.requireNonNull(optJSONObject18)
                        val optJSONObject19 = optJSONObject18.optJSONObject("params")
                        Objects.requireNonNull(optJSONObject19)
                        VoiceParams.ft = optJSONObject19.optString("ft")
                        val optJSONObject20 = jSONObject.optJSONObject("data")
                        Objects.requireNonNull(optJSONObject20)
                        val optJSONObject21 = optJSONObject20.optJSONObject("params")
                        Objects.requireNonNull(optJSONObject21)
                        VoiceParams.ut = optJSONObject21.optString("ut")
                        val optJSONObject22 = jSONObject.optJSONObject("data")
                        Objects.requireNonNull(optJSONObject22)
                        val optJSONObject23 = optJSONObject22.optJSONObject("params")
                        Objects.requireNonNull(optJSONObject23)
                        VoiceParams.up = optJSONObject23.optString("up")
                        val optJSONObject24 = jSONObject.optJSONObject("data")
                        Objects.requireNonNull(optJSONObject24)
                        val optJSONObject25 = optJSONObject24.optJSONObject("params")
                        Objects.requireNonNull(optJSONObject25)
                        VoiceParams.nzm = optJSONObject25.optString("nzm")
                        activity.setResult(Activity.RESULT_OK)
                        activity.finish()
                    } else {
                        val optJSONObject26 = jSONObject.optJSONObject("info")
                        Objects.requireNonNull(optJSONObject26)
                        val optString = optJSONObject26.optString("status_message")
                        VoiceParams.statusMessage = optString
                        // An empty or missing status_message falls back to the resource string.
                        // The answer is read off the UI thread, so the notice is shown on it.
                        activity.runOnUiThread {
                            TaggedAdapter.showAlert(
                                activity,
                                if (TextUtils.isEmpty(optString)) activity.getString(R.string.text_130445) else VoiceParams.statusMessage
                            )
                        }
                    }
                } catch (e: Exception) {
                    AppHelper.logException(e)
                    VoiceParams.clear()
                }
                return Unit
            }
            5 -> {
                (target as WebViewActivity).runOnUiThread(AdTaskRunnable(this, response, 3.toByte()))
                return null
            }
            else -> {
                // handler is reached through two levels of target, and its own target must be a
                // WebViewActivity for every UI call below.
                val handler = (target as ApiResponseHandler2).target as MultiRoleHolder
                try {
                    val res2 = JSONObject(SessionState.readAllLines(response.stream))
                    res2.toString()
                    // optString gives "" for a missing id, so a missing or empty id takes the
                    // alert branch.
                    val riderId = res2.optString("id")
                    if (!TextUtils.isEmpty(riderId)) {
                        val cookieManager = CookieManager.getInstance()
                        cookieManager.setAcceptCookie(true)
                        val m = ApiUrls.searchJsonUrl
                        Integer.parseInt(AppSettings.getStringPrefOrDefault(R.string.text_130bbc, R.string.text_130bbb))
                        // Cookies are accepted first, then the id is stored as a cookie, and only
                        // after that is SwitchTask posted to the UI thread.
                        cookieManager.setCookie("appli.transit-app.example", "azuminoRiderId=$riderId; max-age=1209600; path=/;")
                        val task = SwitchTask(10.toByte(), this)
                        (handler.target as WebViewActivity).runOnUiThread(task)
                    } else {
                        // An empty id and any parse failure end in the same one-button alert,
                        // handed to AdTaskRunnable with 4 on the UI thread.
                        val builderAH = AlertDialog.Builder((handler.target as WebViewActivity).context)
                        builderAH.setMessage(R.string.text_130445)
                        builderAH.setPositiveButton(
                            R.string.text_130a02, DialogClickListener3(27.toByte()))
                        (handler.target as WebViewActivity).runOnUiThread(AdTaskRunnable(this, builderAH, 4.toByte()))
                    }
                } catch (e2: Exception) {
                    AppHelper.logException(e2)
                    val errBuilder = AlertDialog.Builder((handler.target as WebViewActivity).context)
                    errBuilder.setMessage(R.string.text_130445)
                    errBuilder.setPositiveButton(
                        R.string.text_130a02, DialogClickListener3(27.toByte()))
                    (handler.target as WebViewActivity).runOnUiThread(AdTaskRunnable(this, errBuilder, 4.toByte()))
                }
                return null
            }
        }
    }
}
