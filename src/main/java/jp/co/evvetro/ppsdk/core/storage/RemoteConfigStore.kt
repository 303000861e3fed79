/*
 * Keeps a remote configuration JSON object plus its s3key and update time, loading all three from
 * shared preferences at construction and writing them back only through updateRemoteConfig.
 * getValue walks a dot-separated path through the cached JSONObject and uses parseValue at each
 * step to check that the key exists, is not JSON null and has the expected runtime type. If any
 * check fails, getValue returns the caller's default. setS3key and setUpdateTime change only the
 * in-memory fields, so those values are not stored until updateRemoteConfig writes them.
 */
package jp.co.evvetro.ppsdk.core.storage

import android.content.Context
import jp.co.evvetro.ppsdk.core.interfaces.PP3CJsonValue
import jp.co.evvetro.ppsdk.core.interfaces.PP3CRemoteConfigAccessorIF
import org.json.JSONException
import org.json.JSONObject

internal class RemoteConfigStore(context: Context) : PP3CRemoteConfigAccessorIF {

    private val prefs = SharedPreferencesAccessor(
        context,
        "jp.evvetro.ppsdk3.pp3c_remote_config"
    )

    /**
     * Set in init from preferences; null when nothing has been saved.
     */
    private var s3key: String?
    private var updateTime: Long
    /**
     * Null until a stored or updated config parses; while null, getValue always returns its
     * default.
     */
    private var remoteConfig: JSONObject? = null

    companion object {
        /**
         * Missing, wrong-typed and unreadable values are all reported as isKeyExist = false, so
         * callers can only tell three cases apart: present and valid, present but JSON null, or
         * unusable.
         */
        private fun parseValue(
            jsonObject: JSONObject,
            key: String,
            expectedType: Class<*>
        ): PP3CJsonValue<*> {
            val isKeyExist = jsonObject.has(key)

            if (!isKeyExist) {
                return PP3CJsonValue<Any>(
                    isKeyExist = false,
                    isNull = false,
                    value = null
                )
            }

            val isNull = jsonObject.isNull(key)

            if (isNull) {
                return PP3CJsonValue<Any>(
                    isKeyExist = true,
                    isNull = true,
                    value = null
                )
            }

            try {
                val value = jsonObject.get(key)

                // The runtime class must match expectedType exactly, with no numeric widening: an
                // Int value requested as Double is reported as missing. Any expectedType outside
                // these five always fails.
                val isSuccess = when {
                    expectedType == Boolean::class.java && value is Boolean -> true
                    expectedType == Int::class.java && value is Int -> true
                    expectedType == Double::class.java && value is Double -> true
                    expectedType == String::class.java && value is String -> true
                    expectedType == JSONObject::class.java && value is JSONObject -> true
                    else -> false
                }

                return if (isSuccess) {
                    PP3CJsonValue<Any>(
                        isKeyExist = isKeyExist,
                        isNull = isNull,
                        value = value
                    )
                } else {
                    PP3CJsonValue<Any>(
                        isKeyExist = false,
                        isNull = false,
                        value = null
                    )
                }
            } catch (e: JSONException) {
                return PP3CJsonValue<Any>(
                    isKeyExist = false,
                    isNull = false,
                    value = null
                )
            }
        }
    }

    init {

        // Each value is read from the preference file whose name prefs.resolvePrefsName gives for
        // that key; absent entries yield null and 0.
        s3key = context.getSharedPreferences(
            prefs.resolvePrefsName("s3key"),
            Context.MODE_PRIVATE
        ).getString("s3key", null)

        updateTime = context.getSharedPreferences(
            prefs.resolvePrefsName("update_time"),
            Context.MODE_PRIVATE
        ).getLong("update_time", 0)

        context.getSharedPreferences(
            prefs.resolvePrefsName("remote_config"),
            Context.MODE_PRIVATE
        ).getString("remote_config", null)?.let { jsonString ->
            try {
                // On failure remoteConfig stays null, so every getValue call returns its default
                // until updateRemoteConfig succeeds.
                remoteConfig = JSONObject(jsonString)
            } catch (e: JSONException) {
                // 保存済みの設定が不正な場合は読み込まない
            }
        }
    }

    override fun getS3key(): String? = s3key

    override fun setS3key(value: String?) {
        s3key = value
    }

    override fun getUpdateTime(): Long = updateTime

    override fun setUpdateTime(value: Long) {
        updateTime = value
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> getValue(key: String, expectedType: Class<T>, defaultVar: T?): T? {

        remoteConfig?.let {
            var current: Any? = remoteConfig
            var result: PP3CJsonValue<*> = PP3CJsonValue<Any>(
                isKeyExist = false,
                isNull = false,
                value = null
            )

            // "." で区切られた各要素を走査
            for ((index, rawKey) in key.splitToSequence(".").withIndex()) {
                val percentKey = rawKey
                // Only the last segment is checked against expectedType. For example, key "a.b.c"
                // checks "a" and "b" as JSONObjects and then "c" as T. A key without dots goes
                // straight to this branch.
                if (index >= key.split(".").size - 1) {
                    // 最後の要素
                    result = parseValue(
                        jsonObject = current as JSONObject,
                        key = percentKey,
                        expectedType = expectedType
                    )
                    break
                } else {
                    // 途中経路
                    val parseResult = parseValue(
                        jsonObject = current as JSONObject,
                        key = percentKey,
                        expectedType = JSONObject::class.java
                    )
                    // A missing, null or non-object intermediate stops the walk with a not-found
                    // result, so the default is returned. This check also guarantees that current
                    // is a JSONObject at the next cast.
                    if (!parseResult.isKeyExist || parseResult.isNull || parseResult.value == null) {
                        result = PP3CJsonValue<Any>(
                            isKeyExist = false,
                            isNull = false,
                            value = null
                        )
                        break
                    }
                    current = parseResult.value
                }
            }


            if (result.isKeyExist && !result.isNull && result.value != null) {
                // The cast is unchecked because T is erased, but parseValue has already matched
                // the value's class to expectedType.
                return result.value!! as T
            }
        }

        return defaultVar
    }

    override fun updateRemoteConfig(s3key: String, updateTime: Long, json: String) {

        // キャッシュに値をセット
        this.s3key = s3key
        this.updateTime = updateTime
        try {
            // Parsing happens before anything is written to prefs, so an invalid json string
            // returns early and leaves the stored values untouched.
            this.remoteConfig = JSONObject(json)
        } catch (e: JSONException) {
            e.printStackTrace()
            return
        }

        // 各設定をローカルストレージに保存
        prefs.putString("s3key", s3key)
        // Stores the re-serialized object rather than the raw json argument.
        prefs.putString("remote_config", remoteConfig.toString())
        prefs.putLong("update_time", updateTime)
    }
}
