/*
 * Holds per-device user identifiers and settings, caching each in a field and mirroring it in one
 * shared preference file, plus a map of user segments serialized to a file under the app's files
 * directory. Setters write through to preferences, removing the entry for null, before updating
 * the field. init reuses those setters, so loading also rewrites each stored value. The UUID is
 * generated once if none is stored, and getUuid keeps the field in line with the stored value,
 * moving a differing in-memory value into olduuid. Every segment change rewrites the whole segment
 * file.
 */
package jp.co.evvetro.ppsdk.core.storage

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.UUID
import jp.co.evvetro.ppsdk.core.interfaces.PP3CUserDataAccessorIF

internal class UserDataStore(private val context: Context) : PP3CUserDataAccessorIF {
    private var logLinkId: String? = null

    private var pushMemberId: String? = null
    /**
     * Placeholder only; init always assigns either the stored value or a newly generated one.
     */
    private var uuid: String = ""
    private var olduuid: String? = null
    private var deviceToken: String? = null
    private var adid: String? = null
    private var adTrackingLimit: Boolean? = null
    private var userSegments: HashMap<String, String> = HashMap()

    init {
        setLogLinkId(getPreference("log_link_id"))
        setPushMemberId(getPreference("push_member_id"))

        val uuidPreference = getPreference("uuid")
        // A null or empty stored value counts as missing, so a random UUID is generated, assigned
        // to the field and then persisted.
        uuid = if (uuidPreference.isNullOrEmpty()) {
            // UUID 生成
            val tmpUUUID = UUID.randomUUID()
            uuid = tmpUUUID.toString()
            putPreference("uuid", getUuid())
            uuid
        } else {
            uuidPreference
        }
        setOlduuid(getPreference("old_uuid"))
        setDeviceToken(getPreference("device_token"))
        setAdid(getPreference("adid"))
        // adTrackingLimitの初期化（null許容対応）
        val adTrackingLimit = try {
            val prefs = context.getSharedPreferences("jp.evvetro.ppsdk3.pp3c_user_data", Context.MODE_PRIVATE)
            // contains separates a value that was never set (null) from a stored false, which
            // getBoolean alone cannot do. Any exception, such as a value stored under another
            // type, also yields null.
            if (prefs.contains("ad_tracking_limit")) {
                prefs.getBoolean("ad_tracking_limit", false)
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
        setAdTrackingLimit(adTrackingLimit)

        // ユーザーセグメント
        val userSegmentFile = File(context.filesDir.toString() + "/ppsdk3/", "userdata_segment.data")
        // The file holds a Java-serialized HashMap. A missing or unreadable file starts with an
        // empty map instead of failing construction.
        userSegments = if(!userSegmentFile.exists()) {
            HashMap()
        } else {
            try {
                FileInputStream(userSegmentFile).use { fis ->
                    val ois = ObjectInputStream(fis)
                    val save = ois.readObject() as HashMap<String, String>
                    save
                }
            } catch (e: Exception) {
                HashMap()
            }
        }
    }

    override fun getLogLinkId(): String? {
        return logLinkId
    }

    override fun getPushMemberId(): String? {
            return pushMemberId
    }

    override fun getUuid(): String {
        // If the stored UUID differs from the field, the field moves to olduuid and the stored
        // value wins. For example, after setUuid("C") with "B" stored, this returns "B" and
        // olduuid becomes "C".
        val uuidPreference = getPreference("uuid")
        if (uuidPreference != null) {
            if (uuid != uuidPreference) {
                // 保存値と異なる場合は現在値を旧UUIDとして退避し、保存値に更新
                setOlduuid(uuid)
                uuid = uuidPreference
            }
        }
        return uuid
    }

    override fun getOlduuid(): String? {
        return olduuid
    }

    override fun getDeviceToken(): String? {
        return deviceToken
    }

    override fun getAdid(): String? {
        return adid
    }

    override fun getAdTrackingLimit(): Boolean? {
        return adTrackingLimit
    }

    override fun getUserSegment(key: String): String? {
        return userSegments[key]
    }

    /**
     * Returns a copy, so callers cannot change the cached map without going through
     * setUserSegment.
     */
    override fun getUserSegmentAll(): HashMap<String, String> {
        return HashMap(userSegments)
    }

    /**
     * Null removes the stored entry instead of saving it, so the next init reads it back as null;
     * the same pattern holds for the other nullable setters.
     */
    override fun setLogLinkId(value: String?) {
        if (value == null) {
            removePreference("log_link_id")
        } else {
            putPreference("log_link_id", value)
        }
        logLinkId = value
    }

    override fun setPushMemberId(value: String?) {
        if (value == null) {
            removePreference("push_member_id")
        } else {
            putPreference("push_member_id", value)
        }
        pushMemberId = value
    }

    /**
     * Only the field changes and the stored UUID is untouched, so a later getUuid call restores
     * the stored value.
     */
    override fun setUuid(value: String) {
        uuid = value
    }

    override fun setOlduuid(value: String?) {
        if (value == null) {
            removePreference("old_uuid")
        } else {
            putPreference("old_uuid", value)
        }
        olduuid = value
    }

    override fun setDeviceToken(value: String?) {
        if (value == null) {
            removePreference("device_token")
        } else {
            putPreference("device_token", value)
        }
        deviceToken = value
    }

    override fun setAdid(value: String?) {
        if (value == null) {
            removePreference("adid")
        } else {
            putPreference("adid", value)
        }
        adid = value
    }

    override fun setAdTrackingLimit(value: Boolean?) {
        if (value == null) {
            removePreference("ad_tracking_limit")
        } else {
            // Booleans bypass putPreference, which only stores strings.
            context.getSharedPreferences("jp.evvetro.ppsdk3.pp3c_user_data", Context.MODE_PRIVATE).edit().putBoolean("ad_tracking_limit", value).apply()
        }
        adTrackingLimit = value
    }

    /**
     * Null deletes the key; either way, the whole map is written out again.
     */
    override fun setUserSegment(key: String, value: String?) {
        if(value == null) {
            userSegments.remove(key)
        } else {
            userSegments[key] = value
        }

        // 変更を保存。
        saveUserSegments()
    }

    override fun clearUserSegmentAll() {
        userSegments.clear()

        // 変更を保存。
        saveUserSegments()
    }

    private fun saveUserSegments() {
        userSegments.toString()

        val userSaveDir = File(context.filesDir.toString() + "/ppsdk3/")
        val userSegmentFile = File(userSaveDir, "userdata_segment.data")
        // 保存用ディレクトリの作成(すでにある場合は作成しない)
        var mkdirRtn: Boolean = true
        // When the directory already exists or mkdirs succeeds, saveRtn is true and the write goes
        // ahead. Otherwise, the write happens only if createNewFile succeeds.
        if (!userSaveDir.exists()) {
            mkdirRtn = userSaveDir.mkdirs()
        }
        var saveRtn: Boolean = mkdirRtn
        // ディレクトリ作成に失敗し、ファイルが無い場合はファイルを作成
        if (!userSegmentFile.exists() && !mkdirRtn) {
            saveRtn = userSegmentFile.createNewFile()
        }

        if (saveRtn) {
            // 保存
            FileOutputStream(userSegmentFile).use { fos ->
                val oos = ObjectOutputStream(fos)
                // Replaces the previous file contents with the whole map, in the format the init
                // block reads back.
                oos.writeObject(userSegments)
                oos.flush()
            }
        }
    }

    /**
     * All string entries live in one preference file; a missing key yields null.
     */
    private fun getPreference(key: String): String? {
        return context.getSharedPreferences("jp.evvetro.ppsdk3.pp3c_user_data", Context.MODE_PRIVATE).getString(key, null)
    }

    private fun putPreference(key: String, value: String) {
        context.getSharedPreferences("jp.evvetro.ppsdk3.pp3c_user_data", Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    private fun removePreference(key: String) {
        context.getSharedPreferences("jp.evvetro.ppsdk3.pp3c_user_data", Context.MODE_PRIVATE).edit().remove(key).apply()
    }

}
