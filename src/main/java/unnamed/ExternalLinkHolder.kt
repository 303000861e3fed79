package unnamed

import jp.co.draralor.nrkj.theme.ThemeApiBaseTabActivity

/**
 * What a theme list page (ThemeWebFragment) shows and where a pick goes: the theme screen that
 * owns it (its theme dialog applies a pick), the themes, the kind of list, two display switches
 * and the category the list was loaded for ("" for all). The code does not show what the two
 * switches change; they are kept as given.
 */
class ExternalLinkHolder(
    @JvmField val owner: ThemeApiBaseTabActivity,
    @JvmField val items: ArrayList<*>?,
    @JvmField val kind: LinkKind,
    @JvmField val firstFlag: Boolean,
    @JvmField val secondFlag: Boolean,
    @JvmField val category: String
)
