/*
 * Immutable log record holding an id, type, text, immediate flag and creation string.
 */
package jp.co.evvetro.ppsdk.core.interfaces

class PP3CLogDBEntity(
    val id: Long,
    val logType: String,
    val log: String,
    val immediate: Boolean,
    val created: String
)
