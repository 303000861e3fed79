package jp.co.evvetro.ppsdk.core.interfaces



/**
 * Implemented by RemoteConfigStore.
 */
interface PP3CRemoteConfigAccessorIF {
    fun getS3key(): String?
    fun setS3key(value: String?)
    fun getUpdateTime(): Long
    fun setUpdateTime(value: Long)
    fun <T> getValue(key: String, expectedType: Class<T>, defaultVar: T?): T?
    fun updateRemoteConfig(s3key: String, updateTime: Long, json: String)
}
