/*
 * Serializable theme dialog data; strings default to empty, open has no default.
 */
package unnamed

import kotlinx.serialization.Serializable

@Serializable
data class ThemeDialog(
    val date: String = "",
    val imageUrl: String = "",
    val appliedThemeCategory: String = "",
    val open: OpenSettings,
) {
    companion object
}
