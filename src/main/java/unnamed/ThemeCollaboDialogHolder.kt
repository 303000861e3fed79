package unnamed

import jp.co.draralor.nrkj.common.BaseTabActivity
import jp.co.draralor.nrkj.theme.ThemeApiActivity

/**
 * What the theme screen's category list (ThemeListFragment) shows and where a pick goes: the
 * theme screen ([activity], which opens the picked collaboration category), its tab context and
 * the categories (RecommendParser.recommendList, [CategoryItem]s).
 */
class ThemeCollaboDialogHolder(
    @JvmField val activity: ThemeApiActivity,
    @JvmField val context: BaseTabActivity,
    @JvmField val items: ArrayList<*>?
)
