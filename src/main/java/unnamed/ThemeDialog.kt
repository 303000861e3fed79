package unnamed

/**
 * Only open has no default, so every instance must supply it.
 */
@SerializeWithAnnotation
data class ThemeDialog(
    val date: String = "",
    val imageUrl: String = "",
    val appliedThemeCategory: String = "",
    val open: OpenSettings,
) {
    companion object
}
