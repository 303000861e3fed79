/*
 * Stores and reads a notice-frequency configuration in a private SharedPreferences file.
 * setAppFrequency parses a server response, then stores its frequency object as JSON text under
 * one key and the given time under another. getAppFrequency rebuilds a PP3NAppNoticeFrequency from
 * that text, and getAppFrequencyTime reads the stored time. All three methods open the preferences
 * file by the same name, so the file name and key strings must stay identical across them.
 */
package jp.co.evvetro.ppsdk.notice.storage.frequency

import android.content.Context
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NAppFrequencyAccessorIF
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NAppNoticeFrequency
import org.json.JSONObject

class AppFrequencyStore(val context: Context) : PP3NAppFrequencyAccessorIF {

    override fun getAppFrequency(): PP3NAppNoticeFrequency? {
        // Returns a new default PP3NAppNoticeFrequency when no text has been stored. Returns null
        // when the stored text is not valid JSON or any other step throws.
        return try {
            val appFrequencyText = this.context.getSharedPreferences(
                    "jp.evvetro.ppsdk3.pp3n_app_frequency",
                    Context.MODE_PRIVATE
            ).getString(
                    "app_frequency",
                    null)
            if (null == appFrequencyText) {
                PP3NAppNoticeFrequency()
            } else {
                val json = JSONObject(appFrequencyText)
                var ng_time = json.optJSONObject("ng_time")
                if (null == ng_time) {
                    ng_time = null
                }
                PP3NAppNoticeFrequency().apply {
                    // Each value is kept only if the JSON parser produced an Int. A value such as
                    // 3.5 (a Double), a quoted "3" (a String) or a number too large for Int sets
                    // that field to null instead of failing the whole read.
                    this.setMaxNoticeCount(json.opt("max_notice_count") as? Int)
                    // Without an ng_time object, the safe calls leave both the start and the end
                    // null.
                    this.setNgTimeStart(ng_time?.opt("start") as? String)
                    this.setNgTimeEnd(ng_time?.opt("end") as? String)
                    this.setUserPushIntervalTime(json.opt("user_push_interval_time") as? Int)
                    this.setPushLimit(json.opt("push_limit") as? Int)
                    this.setPushInterval(json.opt("push_interval") as? Int)
                }
            }
        } catch (e: Exception) {
            e.message
            null
        }
    }

    /**
     * Returns 0 when no timestamp has been written, so the result is never null despite the
     * nullable return type.
     */
    override fun getAppFrequencyTime(): Long? {
        return this.context.getSharedPreferences(
                "jp.evvetro.ppsdk3.pp3n_app_frequency",
                Context.MODE_PRIVATE
        ).getLong(
                "frequency_file_timestamp", 0L)
    }

    override fun setAppFrequency(content: String, unixTime: Long): Boolean {
        val frequency: JSONObject?
        try {
            val responseJSON = JSONObject(content)
            // The status must be the number 2000. A string "2000" or any other value returns false
            // and leaves the stored data untouched.
            frequency = if (responseJSON.opt("status_code") == 2000) {
                responseJSON.optJSONObject("frequency")
            } else {
                return false
            }
        } catch (e: Exception) {
            e.message
            return false
        }
        return try {
            // A successful response without a frequency object stores null, which removes the
            // saved text, so the next getAppFrequency returns a default object.
            if (frequency != null) {
                this.context.getSharedPreferences(
                        "jp.evvetro.ppsdk3.pp3n_app_frequency",
                        Context.MODE_PRIVATE)
                        .edit()
                        .putString(
                                "app_frequency",
                                frequency.toString())
                        .apply()
            } else {
                this.context.getSharedPreferences(
                        "jp.evvetro.ppsdk3.pp3n_app_frequency",
                        Context.MODE_PRIVATE)
                        .edit()
                        .putString("app_frequency", null)
                        .apply()
            }
            // The timestamp is written in its own edit, even when the frequency was cleared.
            // Because apply only queues the write, true means the edits were submitted, not that
            // they reached disk.
            this.context.getSharedPreferences(
                    "jp.evvetro.ppsdk3.pp3n_app_frequency",
                    Context.MODE_PRIVATE)
                    .edit()
                    .putLong("frequency_file_timestamp", unixTime)
                    .apply()
            true
        } catch (e: Exception) {
            e.message
            false
        }
    }
}
