/*
 * Applies a theme choice from a settings dialog. Nothing happens if the selection equals the
 * current one. The restart option clears the theme cache and the stored theme, then opens a
 * restart screen. The reset option does the same clearing plus a state reset, then asks for
 * confirmation. Any other selection is ignored.
 */
package unnamed

import jp.co.draralor.nrkj.R
import android.app.AlertDialog
import android.content.Intent
import jp.co.draralor.nrkj.common.RestartActivity
import org.json.JSONObject
import kotlin.jvm.internal.Ref

class RestartDialogCoroutine (val selected: Int, val current: Int, val restartOption: Int, val themeValue: Int, val host: DailyCheckHost, val resetOption: Int, val dialogRef: Ref.ObjectRef<*>, val json: JSONObject) : suspend (Any?) -> Unit {
    override suspend fun invoke(scope: Any?) {
                                if (selected == current) return
                                if (selected == restartOption) {
                                    AppHelper.clearThemeCacheFor(themeValue)
                                    // Stores -1 under the theme preference key before the restart
                                    // screen opens.
                                    AppSettings.saveInt(-1, "PF_NOMAL_THEME2")
                                    val i = Intent(host.context, RestartActivity::class.java)
                                    // The restart screen receives its message string through the
                                    // RESTARTMESSAGE extra.
                                    i.putExtra("RESTARTMESSAGE", host.context.resources.getString(R.string.settings_darktest_comment))
                                    host.context.startActivity(i)
                                } else if (selected == resetOption) {
                                    AppHelper.clearThemeCacheFor(themeValue)
                                    AppSettings.saveInt(-1, "PF_NOMAL_THEME2")
                                    // Unlike the restart path, reset also clears AppConfig state
                                    // before the dialog appears, so choosing cancel does not bring
                                    // that state back.
                                    AppConfig.clearState()
                                    // The positive button hands the dialog reference, JSON and
                                    // host to a listener; the negative button and cancellation
                                    // each have their own listener.
                                    AlertDialog.Builder(host.context).setTitle(host.context.resources.getString(R.string.settings_darktest_title2)).setMessage(host.context.resources.getString(R.string.szd_syokika))
                                        .setPositiveButton(host.context.resources.getString(R.string.migrating_right), DialogClickListener4(dialogRef, json, host, 7)).setNegativeButton(host.context.resources.getString(R.string.cancel_txt), DismissClickListener(15)).setOnCancelListener(CancelListener(10.toByte(), host)).show()
                                }
                            }

}
