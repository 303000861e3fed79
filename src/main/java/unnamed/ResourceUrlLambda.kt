package unnamed

import android.content.Intent
import java.io.File
import java.io.FileOutputStream
import jp.co.draralor.nrkj.common.RestartActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Applies a theme link (ThemeApiBaseTabActivity.applyTheme, the daily check's reset dialog):
 * kind 0 when the theme's files are stored and current, which only drops the cached drawables of
 * that theme so the restart reads its files; kind 1 downloads the theme's zip (dataUrl), unpacks
 * it into the theme folder (AppHelper.unzipTheme), then selects the theme and opens the restart
 * screen. A failed download or unpack is logged and changes nothing.
 */
suspend fun Repository.applyThemeLink(link: ThemeLinkItem, kind: Byte) {
    if (kind.toInt() == 0) {
        AppHelper.clearThemeCacheFor(link.id)
        return
    }
    val response = TrafficInfoRepository.fetchInfo(link.dataUrl ?: return)
    val stream = response.stream ?: return
    val folder = File(StorageUtil.getBasePath() + AppHelper.getThemeBaseDir())
    if (!folder.exists()) {
        folder.mkdirs()
    }
    val zipPath = folder.path + "/" + link.id + ".zip"
    try {
        stream.use { input -> FileOutputStream(zipPath).use { input.copyTo(it) } }
    } catch (e: Exception) {
        AppHelper.logException(e)
        return
    }
    // 168 is unzipTheme's success code.
    if (AppHelper.unzipTheme(context, link.id, zipPath) != 168) {
        return
    }
    AppHelper.clearThemeCacheFor(link.id)
    withContext(Dispatchers.Main) {
        ThemeColors.setThemeId(link.id)
        context.startActivity(Intent(context, RestartActivity::class.java))
    }
}

/**
 * The launch block for [applyThemeLink] on [repository]. The completion handed to the
 * constructor is not used; launch supplies the continuation.
 */
class ResourceUrlLambda(
    @JvmField val repository: Repository,
    @JvmField val link: ThemeLinkItem,
    completion: Continuation<Any?>?,
    @JvmField val kind: Byte
) : Function2<Any?, Continuation<Unit>, Any?> {
    override fun invoke(scope: Any?, continuation: Continuation<Unit>): Any? =
        suspend { repository.applyThemeLink(link, kind) }.startCoroutineUninterceptedOrReturn(continuation)
}
