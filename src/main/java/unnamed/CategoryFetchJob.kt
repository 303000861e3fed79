/*
 * Fetches the server date and then a theme list, and on a primary load or an empty cache also the
 * category list, storing the parsed results in RecommendParser's shared fields. Requests run
 * strictly in order: date, list, categories, then list parsing using the date's Ymdhms value. A
 * null stream at any fetch, or a category result without "ok", returns early and leaves doneFlag
 * unchanged. Reaching the end sets doneFlag, which callers can read to see that the run completed.
 */
package unnamed

import kotlin.jvm.internal.Ref
import org.json.JSONObject

internal class CategoryFetchJob(
    private val repository: Repository,
    private val categoryCode: String,
    private val isPrimary: Boolean,
    private val doneFlag: Ref.BooleanRef,
) {
    suspend fun execute() {
        val datetimeResult = TrafficInfoRepository.fetchInfo("https://touch.transit.example/cmn/cgi-bin/datetime.cgi")

        if (datetimeResult.stream == null) {
            return
        }

        val dateMap = JSONObject(
            SessionState.readAllLines(datetimeResult.stream)
        )

        // Example: blank categoryCode gives base + "/kisekae/v2/list?os=Android", while "A1" adds
        // "&category_code=A1".
        val listUrl = buildString {
            append(ThemeColors.getBaseUrl())
            append("/kisekae/v2/list?os=Android")
            if (categoryCode.isNotBlank()) {
                append("&category_code=")
                append(categoryCode)
            }
        }

        val listResult = TrafficInfoRepository.fetchInfo(listUrl)

        if (listResult.stream == null) {
            return
        }

        val listMap = JSONObject(
            SessionState.readAllLines(listResult.stream)
        )

        // Categories are loaded on the primary load or when none are cached yet
        if (isPrimary || RecommendParser.recommendList == null) {
            val categoryUrl =
                ThemeColors.getBaseUrl() + "/kisekae/category?os=Android"
            val categoryResult = TrafficInfoRepository.fetchInfo(categoryUrl)

            if (categoryResult.stream == null) {
                return
            }

            val categoryMap = JSONObject(
                SessionState.readAllLines(categoryResult.stream)
            )

            if (!categoryMap.optString("result").contains("ok")) {
                return
            }

            // parse categories
            try {
                val array = categoryMap.optJSONArray("item")

                // A new empty list replaces the old one before parsing, so a failure partway
                // leaves only the categories added so far.
                RecommendParser.recommendList =
                    arrayListOf<CategoryItem>()

                if (array != null) {
                    for (i in 0 until array.length()) {
                        val item = array.optJSONObject(i)

                        // Every field is set to an empty default before the item's values
                        // overwrite it.
                        val category = CategoryItem()
                        category.categoryCode = ""
                        category.hasSeparator = false
                        category.title = ""
                        category.subtitle = ""
                        category.hasNotice = false
                        category.noticeTitle = ""
                        category.noticeContent = ""
                        category.isDisplayed = false

                        category.categoryCode = item.optString("category_code")
                        val name = item.optString("name")

                        // The name is split at the first colon: "Spring:New" gives title "Spring",
                        // subtitle "New" and hasSeparator true. A name with no colon becomes the
                        // whole title.
                        val pos = name.indexOf(":")

                        if (pos != -1) {
                            category.hasSeparator = true
                            category.title = name.substring(0, pos)
                            category.subtitle = name.substring(pos + 1)
                        } else {
                            category.hasSeparator = false
                            category.title = name
                            category.subtitle = ""
                        }

                        // Flags are true only for exactly 1. optInt returns 0 for a missing key,
                        // so an absent flag reads as false.
                        category.hasNotice = item.optInt("notice_flag") == 1
                        category.noticeTitle = item.optString("notice_title")
                        category.noticeContent = item.optString("notice_content")
                        category.isDisplayed = item.optInt("disp_flag") == 1

                        RecommendParser.recommendList.add(category)
                    }
                }
            } catch (e: Exception) {
                // Exceptions are logged and not rethrown, so list parsing below still runs.
                AppHelper.logException(e)
            }
        }

        // Both branches parse the same list response. Only the target field differs: itemList for
        // a primary load, categoryList otherwise.
        if (isPrimary) {
            RecommendParser.itemList = RecommendParser.parseRecommendList(
                dateMap.optString("Ymdhms"),
                listMap
            )
        } else {
            RecommendParser.categoryList = RecommendParser.parseRecommendList(
                dateMap.optString("Ymdhms"),
                listMap
            )
        }

        // Reached only after every fetch has succeeded, because each failed step returns early.
        doneFlag.element = true
    }
}
