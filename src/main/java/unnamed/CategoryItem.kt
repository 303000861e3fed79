package unnamed

/**
 * One theme category of the kisekae category list (CategoryFetchJob, kept in
 * RecommendParser.recommendList): its code, its name split at the first colon into title and
 * subtitle, its notice and whether it is shown.
 */
class CategoryItem {
    @JvmField
    var categoryCode: String = ""
    @JvmField
    var hasSeparator: Boolean = false
    @JvmField
    var title: String = ""
    @JvmField
    var subtitle: String = ""
    @JvmField
    var hasNotice: Boolean = false
    @JvmField
    var noticeTitle: String = ""
    @JvmField
    var noticeContent: String = ""
    @JvmField
    var isDisplayed: Boolean = false
}
