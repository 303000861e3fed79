/*
 * Decides whether to open a theme, coupon or theme-web dialog, and opens it. shouldShowThemeDialog
 * checks install age, a 180-day cutoff for a theme shown through the API but not applied, and
 * whether remote config exists. It then walks the decoded dialog list and passes the first
 * eligible item to showDialogFor. showDialogFor starts SanrioDialogActivity with extras chosen by
 * the item's open type and records what was shown in AppSettings. Dates in the config and in the
 * saved THEME_DIALOG value are yyyyMMdd strings parsed by toDate.
 */
package unnamed

import android.content.Context
import android.content.Intent
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import jp.co.draralor.nrkj.common.BaseTabActivity
import jp.co.draralor.nrkj.routesearch.SanrioDialogActivity
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.milliseconds

internal object ThemeDialogHelper {

    /** テーマダイアログで使用するJSON */
    val themeJsonParser = Json

    /** 設定時間から指定した時間が経っているかを判定 */
    fun hasElapsed(from: Long, duration: Duration) =
        System.currentTimeMillis().let {
            // from must be positive and not in the future, so a zero timestamp gives false. With
            // now at 1000, from at 400 and a duration of 500 ms, 600 ms have passed and the result
            // is true.
            from in 1..it && (it - from).milliseconds >= duration
        }

    /**
     * テーマダイアログを表示すべきか確認
     *
     * @return Boolean ダイアログを表示すべきか
     */
    fun shouldShowThemeDialog(activity: BaseTabActivity): Boolean {
        try {
            // インストールから30日以上経過か
            val thirtyDaysAgo = AppSettings.getLong2(0, "INSTALL_DATETIME")
            // A stored value of 0 makes hasElapsed return false, so no dialog is shown.
            if (!hasElapsed(thirtyDaysAgo, 30.days)) {
                return false
            }

            // APIで表示済み・未反映のまま180日以上経過した場合は表示しない
            val api = AppSettings.getBoolean2("THEME_API_ACTIVITY_SHOW", false)
            // THEME_API_ACTIVITY_SHOW is set to true by the "theme" branch of showDialogFor.
            if (api && !AppSettings.getBoolean2("THEME_API_ACTIVITY_APPLY", false) &&
                hasElapsed(AppSettings.getLong2(0, "THEME_API_ACTIVITY_TIME"), 180.days)
            ) {
                return false
            }

            // テーマダイアログがない場合は表示しない
            val themes = MetadataHelper.getRemoteString("theme_dialog")
            if (themes.isBlank()) {
                return false
            }

            // 前回表示したテーマの日付を取得
            val currentSettingDate = AppSettings.getStringOrDefault("THEME_DIALOG", "").toDate()
            val nowDate = LocalDate.now()

            // リモート設定の内容をオブジェクトに展開
            val result: List<ThemeDialog> =
                themeJsonParser.decodeFromString(ListSerializer(ThemeDialog.serializer()), themes)

            // Items are checked in list order, and the loop stops at the first one showDialogFor
            // accepts. An item whose open type matches no branch returns false, and the next item
            // is tried.
            for (item in result) {
                // 表示条件を満たす最初の項目でダイアログを表示
                val saveDateStr = item.date
                val themeName = item.appliedThemeCategory
                // Items without a parsable date are skipped.
                val saveDate = saveDateStr.toDate() ?: continue
                // まだ日付が来てない場合は処理しない
                if (saveDate > nowDate) continue
                // 表示済みの日付以前の場合は表示しない
                if (currentSettingDate != null && saveDate <= currentSettingDate) continue
                // リソースがない、またはテーマ名が現在のテーマと異なる場合は表示しない
                if (item.imageUrl.isBlank() ||
                    (themeName.isNotBlank() && themeName != AppConfig.getInstance().themeName)
                ) continue

                // 有効なテーマが存在する場合はダイアログ表示
                val showDialogResult = showDialogFor(activity, item)
                if (showDialogResult) return true
            }
        } catch (e: Exception) {
            // Any failure, including malformed JSON, is logged and the method returns false.
            AppHelper.logException(e)
        }
        return false
    }

    fun showDialogFor(activity: Context, state: ThemeDialog): Boolean {
        val action = state.open
        val startDate = state.date
        val resource = state.imageUrl
        // Only "theme" sets THEME_API_ACTIVITY_SHOW. "coupon" and "app_theme_web" save the item's
        // date as THEME_DIALOG, which later excludes items dated on or before it; "theme" leaves
        // that date unchanged, so the date filter does not exclude it afterwards. Any other type
        // starts nothing and returns false.
        when (action.type) {
            "theme" -> {
                // テーマダイアログ
                val lp = action.linkUrl
                val themeid = action.themeId
                val themeidDebug = action.themeIdDebug
                val intent = Intent(activity, SanrioDialogActivity::class.java)
                intent.putExtra("SANRIOFREE", true)
                intent.putExtra("SANRIOLP", lp)
                intent.putExtra("THEME_ID", themeid)
                intent.putExtra("THEME_ID_DEBUG", themeidDebug)
                intent.putExtra("SANRIORES", resource)
                intent.putExtra("SANRIOPF", startDate)
                activity.startActivity(intent)
                AppSettings.saveBoolean("THEME_API_ACTIVITY_SHOW", true)
                return true
            }
            "coupon" -> {
                // クーポンダイアログ
                val couponUrl = action.linkUrl
                val intent = Intent(activity, SanrioDialogActivity::class.java)
                intent.putExtra("SANRIORES", resource)
                intent.putExtra("COUPON_URL", couponUrl)
                activity.startActivity(intent)
                AppSettings.saveString("THEME_DIALOG", startDate)
                return true
            }
            "app_theme_web" -> {
                // テーマWebダイアログ
                val webUrl = action.linkUrl
                val intent = Intent(activity, SanrioDialogActivity::class.java)
                intent.putExtra("SANRIORES", resource)
                intent.putExtra("THEME_WEB_URL", webUrl)
                activity.startActivity(intent)
                AppSettings.saveString("THEME_DIALOG", startDate)
                return true
            }
        }
        return false
    }

    /**
     * yyyyMMdd形式の文字列を日付に変換
     *
     * @return LocalDate? 空文字または変換できない場合はnull
     */
    fun String.toDate(): LocalDate? {
        val strdate = this
        if (strdate.isBlank()) {
            return null
        }
        // Returns null for text that is not basic ISO form yyyyMMdd, such as a dashed date.
        return runCatching {
            LocalDate.parse(strdate, DateTimeFormatter.BASIC_ISO_DATE)
        }.onFailure {
            return null
        }.getOrNull()
    }
}
