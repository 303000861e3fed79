package jp.co.evvetro.ppsdk.core.interfaces

/**
 * One value read from the remote config JSON: whether the key was there, whether it was null, and the value.
 */
data class PP3CJsonValue<T>(val isKeyExist: Boolean, val isNull: Boolean, val value: T?)
