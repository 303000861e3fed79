package unnamed

/**
 * What an [ExternalLinkHolder]'s list comes from: COLLABO is a collaboration category's themes
 * (ThemeApiCollaboActivity), the only kind the code makes.
 */
enum class LinkKind {
    COLLABO
}
