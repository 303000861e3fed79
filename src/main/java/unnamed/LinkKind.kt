package unnamed

/**
 * What an [ExternalLinkHolder]'s list comes from: COLLABO is a collaboration category's themes
 * (ThemeApiCollaboActivity), RECOMMEND the recommended themes of the theme screen
 * (ThemeApiActivity, RecommendParser.itemList).
 */
enum class LinkKind {
    COLLABO,
    RECOMMEND
}
