package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.text.TextUtils
import java.util.Locale
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Looks up the current theme in the theme list and reads the server time, works out a value
 * from both in [Dispatchers.Default], stores today's check key and hands the result to the host.
 */
suspend fun TaskScope.runThemeDailyCheck(host: DailyCheckHost) {
    host.stage = 4
    val themeId = AppSettings.getInt(-1, "PF_NOMAL_THEME2")
    val themeListResult = TrafficInfoRepository.fetchInfo(
        String.format(Locale.getDefault(), "%s%s&id=%d", ThemeColors.getBaseUrl(), "/kisekae/v2/list?os=Android", themeId),
    )
    // Without a list body this returns before today's check key is saved, so the check runs again
    // on the next call.
    val themeListBytes = themeListResult.stream ?: return
    val themeJson = JSONObject(SessionState.readAllLines(themeListBytes))
    val apiBase = if (!TextUtils.isEmpty(AppConfig.get().primaryApiBase)) {
        AppConfig.get().primaryApiBase
    } else {
        AppConfig.get().defaultApiBase
    }
    val themeItem = Ref.ObjectRef<JSONObject?>()
    val updateDate = Ref.ObjectRef<String>()
    val endDate = Ref.ObjectRef<String>()
    val dateResult = TrafficInfoRepository.fetchInfo("https://touch.transit.example/cmn/cgi-bin/datetime.cgi")
    val dateBytes = dateResult.stream ?: return
    val serverDateJson = JSONObject(SessionState.readAllLines(dateBytes))
    // The result flag is checked only after the server time has been fetched, so a failed list
    // still costs the date request.
    if (themeJson.optString("result").lowercase(Locale.ROOT) != "ok") return
    val items = themeJson.optJSONArray("item") ?: return
    // themeItem is set only to the entry whose id matches the saved theme, and stays null when
    // none does: the expiry check and its reset still run then, with no theme to load
    for (i in 0 until items.length()) {
        val item = items.optJSONObject(i)
        if (item != null && item.optInt("id") == themeId) {
            themeItem.element = item
            // A JSON null update_date falls back to create_date, and a null end_date becomes an
            // empty string.
            updateDate.element = if (item.isNull("update_date")) {
                item.optString("create_date")
            } else {
                item.optString("update_date")
            }
            endDate.element = if (item.isNull("end_date")) "" else item.optString("end_date")
            updateDate.element.toString()
            break
        }
    }
    val daysLeft = withContext(Dispatchers.Default) {
        expiryCheck(serverDateJson, 0, endDate.element, 1, apiBase, updateDate.element, 2)
    }
    // The key is saved only after the expiry value is computed, and before the dialog step runs.
    AppSettings.saveString("PF_NOMAL_THEME_DAILY_CHECK", AppHelper.getTodayKey())
    withContext(Dispatchers.Main) {
        RestartDialogCoroutine(daysLeft, 0, 1, themeId, host, 2, themeItem, serverDateJson).invoke(this)
    }
}
