/*
 * Holds a byte kind, fixed at construction, and a loosely typed target, and lets the kind pick how
 * that target is used. The Boolean constructor builds and prepares a MediaPlayer for a sound file
 * (kind 3). The other constructors either store a given target or build a lazy value, null, a
 * mutable map or a read-only map. onResult treats kind 15, kind 19 and every other kind as results
 * for three different activities. onResponse always casts target to SettingsFragment, so each
 * caller must pair a kind with a target of the matching type, or the casts throw.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.activity.result.ActivityResult
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.common.NrkjEditText
import jp.co.draralor.nrkj.common.WebViewActivity
import jp.co.draralor.nrkj.traininformation.TrainInformationSettingActivity
import jp.co.draralor.nrkj.wnavi.WMapWebviewActivity
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.HashMap
import java.util.Random

class MultiRoleHolder : ResultCallback2, Callback {
    @JvmField
    val kind: Byte

    /**
     * Its runtime type has to match kind, because onResult, onResponse and releasePlayer each cast
     * it without checking.
     */
    @JvmField
    var target: Any?

    constructor(applied: Boolean) {
        // Kind is 3 even when no sound is found and target stays null.
        kind = 3
        target = null
        // Sound index for random playback; it is only read when applied is false.
        var i = 1
        try {
            if (!applied) {
                // ランダム再生
                var n = 0
                var index = 1
                // Counts sound files at consecutive indexes from 1 and stops at the first missing
                // one. If files 1 to 3 exist and 4 is missing, n is 3, and any file after a gap is
                // never counted.
                while (File(AppHelper.getSoundPath(index, "search")).exists()) {
                    n++
                    index++
                }
                // No sound file at index 1 means no player is created and target stays null.
                if (n == 0) {
                    return
                }
                val rand = Random()
                // nextInt(n) gives 0 to n-1, so i falls in 1 to n; with n = 3, i is 1, 2 or 3.
                i = 1 + rand.nextInt(n)
            }
            // The player is created before the file check, so the missing-file path below has to
            // release it.
            target = MediaPlayer()
            (target as MediaPlayer).setAudioStreamType(AudioManager.STREAM_MUSIC)
            val attr: String
            if (applied) {
                attr = AppHelper.getThemeDir() + "/applied.wav"
            } else {
                attr = AppHelper.getSoundPath(i, "search")
            }
            val file = File(attr)
            if (!file.exists()) {
                releasePlayer()
                return
            }
            (target as MediaPlayer).setDataSource(attr)

            //リスナーをセット
            (target as MediaPlayer).setOnPreparedListener(PreparedListener(this))

            (target as MediaPlayer).prepare()
        } catch (e: IOException) {
            // An IOException is logged, and the player created above is released.
            AppHelper.logException(e)
            releasePlayer()
        }
    }

    /**
     * Stores the value as given; the caller decides which type it has for this kind.
     */
    constructor(role: Byte, value: Any?) {
        kind = role
        target = value
    }

    constructor(role: Byte) {
        kind = role
        when (role) {
            // Kind 10 holds a Kotlin Lazy, so the TypedFactory built with this holder only
            // produces its value on first access.
            10.toByte() -> target = lazy(TypedFactory(20.toByte(), this))

            16.toByte() -> target = null
            else -> target = mutableMapOf<Any, Any>()
        }
    }

    constructor(properties: HashMap<*, *>) {
        kind = 22
        // The map is copied before wrapping, so later changes to the caller's map are not seen,
        // and the stored view rejects writes.
        target = Collections.unmodifiableMap(HashMap(properties))
    }

    override fun onResult(value: Any?) {
        when (kind) {
            15.toByte() -> {
                val l = target as TrainInformationSettingActivity
                val filterName: String?

                val r = value as ActivityResult
                val resultCode = r.resultCode
                val data = r.data

                // Only result code 100 with extras is handled; any other result is ignored.
                if (resultCode != 100 || data == null || data.extras == null) {
                    return
                }

                if (data.extras!!.containsKey("DraralorLiveFilterRoute")) {
                    filterName = data.extras!!.getString("DraralorLiveFilterRoute")

                    // Moves the route to the front of the recent list without duplicates. With [A,
                    // B, C] and route B, the list becomes [B, A, C] and is then saved.
                    AppConfig.loadRecentRoutes(1)
                    val index = AppConfig.recentRoutes.indexOf(filterName)
                    if (index != -1) {
                        AppConfig.recentRoutes.removeAt(index)
                    }

                    AppConfig.recentRoutes.add(0, filterName)
                    AppConfig.save()

                    // A route already in rails only triggers a message; a new one is appended and
                    // the view refreshed.
                    if (l.rails.contains(filterName)) {
                        TaggedAdapter.showMessage(l, l.getString(R.string.text_130e0d))
                    } else {
                        l.rails.add(filterName)
                        l.refreshView()
                    }
                }
            }

            19.toByte() -> {
                val l = target as WMapWebviewActivity
                // Set on every result, including a cancelled one, so the next onResume keeps the
                // map as it is.
                l.reloadOnResume = false
                val resultCode: Int
                val data: Intent?
                val r = value as ActivityResult
                resultCode = r.resultCode
                data = r.data

                // A non-OK result or missing extras leaves the destination unchanged, but the
                // check after this block still runs.
                if (resultCode == Activity.RESULT_OK && data != null && data.extras != null) {
                    val name = data.extras!!.getString("STATION_NAME")
                    val name_ja = data.extras!!.getString("STATION_NAME_JA")
                    val lat = data.extras!!.getInt("INTENT_PARAM_LAT", 0)
                    val lon = data.extras!!.getInt("INTENT_PARAM_LON", 0)

                    // The destination is accepted only with a non-empty name and latitude and
                    // longitude both above 0. For example, a latitude of 0 clears the name, the
                    // coordinates and the arrival field.
                    if (!TextUtils.isEmpty(data.extras!!.getString("STATION_NAME"))
                            && data.extras!!.getInt("INTENT_PARAM_LAT", 0) > 0
                            && data.extras!!.getInt("INTENT_PARAM_LON", 0) > 0) {
                        l.endName = data.extras!!.getString("STATION_NAME")!!
                        l.endLat = data.extras!!.getInt("INTENT_PARAM_LAT", 0)
                        l.endLon = data.extras!!.getInt("INTENT_PARAM_LON", 0)

                        val arrivalStation = l.findViewById<NrkjEditText>(R.id.editText2)
                        // The field shows the name after Analytics.toDisplayName, while endName
                        // keeps the raw extra.
                        arrivalStation!!.setText(Analytics.toDisplayName(l.endName, true))
                    } else {
                        l.endName = ""
                        l.endLon = 0
                        l.endLat = 0

                        val arrivalStation = l.findViewById<NrkjEditText>(R.id.editText2)
                        arrivalStation!!.setText("")
                    }
                }
                // Runs for every result: whenever the arrival field is empty, the page's unsetPin
                // function is called with 'to'.
                if (TextUtils.isEmpty(l.findViewById<NrkjEditText>(R.id.editText2)!!.text.toString())) {
                    l.webView.loadUrl("javascript:unsetPin('to')")
                }
            }

            else -> {
                // Value may be null here, and target is used as a WebViewActivity.
                val activityResult = value as ActivityResult?
                val l = target as WebViewActivity
                if (activityResult != null) {
                    val resultCode = activityResult.resultCode
                    val intent = activityResult.data

                    if (resultCode == Activity.RESULT_OK && intent != null && intent.extras != null) {
                        if (intent.extras!!.containsKey("PHONE")) {
                            val phone = intent.extras!!.getString("PHONE")
                            // Drops the first character and prefixes the country code, so "0123"
                            // becomes "+81123".
                            val phone2 = phone!!.substring(1)
                            val phone1 = "+81${phone2}"

                            val callback = ApiResponseHandler2(this, phone1, 3.toByte())
                            try {
                                val activity = l
                                // The number is URL-encoded so the plus sign survives in the
                                // query, and limit=1 asks for a single match.
                                val url = "${ApiUrls.phoneSearchUrl}?limit=1&phoneNumber=${MediaUtils.urlEncode(phone1)}"
                                CoroutineLauncher.launch(
                                        CoroutineScopes.scopeOf(Defaults3.DEFAULT),
                                        null, null, DispatchingSuspendLambda(callback, activity, url, null, 2.toByte()), 3)
                            } catch (e: Exception) {
                                AppHelper.logException(e)
                            }
                            // Returning here means a PHONE result never reaches the SKIP check
                            // below.
                            return
                        }
                    }
                }
                if (activityResult != null) {
                    val resultCode = activityResult.resultCode
                    val intent = activityResult.data

                    if (resultCode == Activity.RESULT_OK && intent != null && intent!!.extras != null) {
                        if (intent!!.extras!!.containsKey("SKIP")) {
                            // A SKIP result reloads the activity's targetUrl_.
                            l.webView.loadUrl(l.targetUrl_)
                        }
                    }
                }
            }
        }
    }

    override fun onFailure(call: okhttp3.Call, e: IOException) {
    }

    /**
     * OkHttp calls this off the main thread, so both outcomes are posted to the main looper before
     * they touch the fragment.
     */
    override fun onResponse(call: okhttp3.Call, response: Response) {
        val s = target as SettingsFragment
        // A null body is treated as empty text, which ends the method at the next check.
        val responseText = response.body?.string() ?: ""
        if (TextUtils.isEmpty(responseText)) return
        val json = try {
            JSONObject(responseText)
        } catch (e: JSONException) {
            AppHelper.logException(e)
            return
        }
        // A result code of 0 posts the dialog runnable with code 0; any other code posts a
        // BackgroundTask with the parsed JSON and code 25.
        if (Analytics.getResultCode(json) == 0) {
            Handler(Looper.getMainLooper()).post(FragmentDialogRunnable(s, 0.toByte()))
            return
        }
             Handler(Looper.getMainLooper()).post(BackgroundTask(s, json, 25.toByte()))
    }

    /**
     * Returns a new, empty ArrayList on every call.
     */
    fun getEmptyList(show: Boolean): MutableList<Any> {
        return ArrayList()
    }

    /**
     * Only used for kind 3, where a non-null target is the MediaPlayer built by the Boolean
     * constructor.
     */
    fun releasePlayer() {
        try {
            // Stops the player if it is playing, then resets and releases the player, and
            // nulls target so later calls do nothing. Exceptions are logged.
            if (target != null) {
                if ((target as MediaPlayer).isPlaying) {
                    (target as MediaPlayer).stop()
                }
                (target as MediaPlayer).reset()
                (target as MediaPlayer).release()

                target = null
            }
        } catch (e: Exception) {
            AppHelper.logException(e)
        }
    }
}
