/*
 * A settings record whose fields all default to empty strings or zero, serialized through
 * OpenSettingsSerializer.
 */
package unnamed

import kotlinx.serialization.Serializable

@Serializable(with = OpenSettingsSerializer::class)
data class OpenSettings(
    val type: String = "",
    val category: String = "",
    val linkUrl: String = "",
    val themeId: Int = 0,
    val themeIdDebug: Int = 0
) {
    companion object
}
