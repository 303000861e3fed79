/*
 * One listener class serves many views. The value of kind picks the branch, and owner and argument
 * are cast to the types that branch expects. Branches open activities or external links, save
 * settings, or toggle a settings category, and kinds outside 2 to 9 do nothing. If a kind is
 * paired with an owner or argument of the wrong type, the click throws ClassCastException, so each
 * construction site must match the kind to its objects.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.preference.PreferenceCategory
import java.util.Locale
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.StartApplication
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity
import jp.co.draralor.nrkj.common.RestartActivity
import jp.co.draralor.nrkj.common.WebViewActivity
import jp.co.draralor.nrkj.lp.LpActivity
import jp.co.draralor.nrkj.lp.TryPlusModeDialogActivity
import jp.co.draralor.nrkj.setting.UnitedSettingRouteActivity
import jp.co.draralor.nrkj.setting.UnitedSettingTitlePreference
import jp.co.draralor.nrkj.theme.ThemeApiActivity
import jp.co.draralor.nrkj.theme.ThemeApiCollaboActivity
import jp.co.draralor.nrkj.theme.ThemeStampDialogActivity
import jp.co.draralor.nrkj.timetable.TrainDiagram2ResultActivity2
import jp.co.draralor.nrkj.timetable.TrainDiagramResultActivity
import jp.co.draralor.nrkj.traininformation.TrainInformationDetailActivity
import kotlin.jvm.internal.Ref

internal class ClickActionListener(
    private val owner: Any,
    private val argument: Any,
    private val kind: Byte,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind.toInt()) {
            2 -> {
                owner as ThemeStampDialogActivity
                argument as Intent
                owner.startActivity(argument)
            }
            3 -> {
                val holder = owner as TimetableAdapter2
                val row = argument as DisplayRow
                val state = holder.state
                val ctx = holder.activity
                val hour = row.hour
                val minute = row.minute
                val locale = Locale.getDefault()
                // The external link is built from the base link URL, the state's kintetsuLink, and
                // the row time zero-padded to four digits; for example, hour 7 and minute 5 give
                // "...&cmd=kintetsuapl&<link>&time=0705".
                val fitted = String.format(
                    locale,
                    "%s&%s&time=%02d%02d",
                    ApiUrls.getLinkUrl() + "&cmd=kintetsuapl",
                    state.kintetsuLink,
                    hour,
                    minute
                )
                try {
                    val startIntent = Intent(Intent.ACTION_VIEW, Uri.parse(fitted))
                    // NEW_TASK lets the start succeed even when ctx is not an Activity context.
                    startIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    ctx.startActivity(startIntent)
                } catch (e: ActivityNotFoundException) {
                    // When no app can open the URI, an error alert is shown instead of letting the
                    // exception escape the click.
                    TaggedAdapter.showAlert(ctx, ctx.getString(R.string.common_accesser_error))
                }
            }
            4 -> {
                val holder = owner as TimetableAdapter
                val row = argument as DisplayRow
                // On a non-Japanese locale this branch does nothing.
                if (LanguageUtils.isJapanese()) {
                    // Type 0 reaches TrainDiagram2ResultActivity2 through cmdListener's target
                    // chain and requests the diagram for the tapped stop. Any other type goes
                    // through a DiagramLoader and passes the whole row to searchNextTrains.
                    when (holder.type.toInt()) {
                        0 -> {
                            val event = holder.cmdListener as EventTask
                            val host = event.target as MultiRoleHolder
                            val activity = host.target as TrainDiagram2ResultActivity2
                            val trainIndex = row.trainIndex
                            val hour = row.hour
                            val minute = row.minute
                            val trainName = row.trainName
                            activity.requestDiagramByStop(trainIndex, hour, minute, trainName)
                        }
                        else -> {
                            val event = holder.cmdListener as EventTask
                            val loader = event.target as DiagramLoader
                            val activity2 = loader.activity
                            activity2.searchNextTrains(row)
                        }
                    }
                }
            }
            5 -> {
                val activity = owner as TrainInformationDetailActivity
                val title = argument as String
                val ctx = activity.context
                // Only the first alert's URL is used, and an empty alerts collection throws here.
                val url = (TrafficInfoRepository.alerts[0] as BusAlert).url
                val intent = Intent(ctx, WebViewActivity::class.java)
                intent.putExtra("WEBVIEW_TITLE", title)
                intent.putExtra("WEBVIEW_TARGETURL", url)
                intent.putExtra("LAYER_TYPE_SOFTWARE", false)
                ctx.startActivity(intent)
            }
            6 -> {
                val activity = owner as TryPlusModeDialogActivity
                // The mode is read from the IntRef at click time, so a value changed after the
                // listener was built is the one sent.
                val mode = argument as Ref.IntRef
                MetadataHelper.logEventWithLabel("RewardAd", "Lp")
                val intent = Intent(activity, LpActivity::class.java)
                intent.putExtra("LpMode", mode.element)
                activity.startActivity(intent)
                // Finishing removes this dialog activity, so back navigation from LpActivity does
                // not return to it.
                activity.finish()
            }
            7 -> {
                val builder = owner as StringBuilder
                val activity = argument as UnitedSettingRouteActivity
                // A blank builder leaves the activity open with no result set.
                if (!builder.isBlank()) {
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }
            }
            8 -> {
                val flags = owner as BooleanArray
                val dialog = argument as AlertDialog
                AppSettings.saveToolbarToggles(flags)
                dialog.dismiss()
            }
            9 -> {
                val category = owner as PreferenceCategory
                val titlePref = argument as UnitedSettingTitlePreference
                // Toggle the category and flip this title's bit in the saved mask
                val expanded = !category.isVisible
                category.isVisible = expanded
                titlePref.expanded = expanded
                // If getInt yields 0xFF and state is 0x04, the saved value becomes 0xFB, and a
                // second click restores 0xFF. The bit flips without looking at expanded, so the
                // mask and the visibility agree only if they agreed before the click.
                val mask = AppSettings.getInt(0xFF, "SETTING_TITLE_OPEN")
                AppSettings.saveInt(mask xor titlePref.state.toInt(), "SETTING_TITLE_OPEN")
            }
        }
    }
}
