// Kinds/members of DialogClickHandler3 that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.navigation.fragment.NavHostFragment
import cn.com.jallevel.demo.svgmap.map.MapActivity
import com.google.android.material.textfield.TextInputEditText
import jp.co.draralor.jid.ui.CreateInputEmailFragment
import jp.co.draralor.jid.ui.CreateInputPasscodeFragment
import jp.co.draralor.jid.ui.DeleteConfirmDeleteFragment
import jp.co.draralor.jid.ui.DeleteInputPasscodeFragment
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.auth.FirebaseAuthActivity
import jp.co.draralor.nrkj.auth.SharedAuthWebActivity
import jp.co.draralor.nrkj.common.BaseTabActivity
import jp.co.draralor.nrkj.common.EditHistoryManage
import jp.co.draralor.nrkj.common.ExtendInputActivity
import jp.co.draralor.nrkj.common.WebViewActivity
import jp.co.draralor.nrkj.commutationsearch.CommutationSearchActivity
import jp.co.draralor.nrkj.live.LiveComposeActivity
import jp.co.draralor.nrkj.live.LiveDetailActivity
import jp.co.draralor.nrkj.live.LiveFilterActivity
import jp.co.draralor.nrkj.lp.LpActivity
import jp.co.draralor.nrkj.maas.MaaSQRActivity
import jp.co.draralor.nrkj.maas.MaaSWebActivity
import jp.co.draralor.nrkj.memo.MemoRegActivity
import jp.co.draralor.nrkj.myData.RegisteredRouteActivity
import jp.co.draralor.nrkj.nfc.NfcMainActivity
import jp.co.draralor.nrkj.personal.PersonalInputActivity
import jp.co.evvetro.ppsdk.core.user_information_disclosure.view.PP3CUserInformationDisclosureDialogActivity

/**
 * Kinds 0, 6, 12, 13, 23 and 25 and the default branch (kinds above 28) of DialogClickHandler3,
 * moved here unchanged.
 */
class DialogClickHandler3Unreached (val kind: Byte, val target: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            13.toByte() -> {
                val holder = target as TaggedAdapter
                // The dialog is dismissed before its host LpActivity finishes.
                dialog.dismiss()
                (holder.payload as LpActivity).finish()
            }
            0.toByte() -> {
                (target as ActivityHolder3).activity.finish()
            }
            6.toByte() -> {
                val fragment = target as SearchHistoryState
                var result = false
                fragment.isShowing = false
                (fragment.binding.historyLayout as LinearLayout).visibility = View.GONE
                // Names are deleted one by one, so if one delete throws, the earlier rows stay
                // deleted and the toast still reports failure. Blank names are skipped, and a null
                // resolver skips the delete while the run still counts as a success.
                try {
                    val it: MutableIterator<Any?> = SearchHistoryState.historyNames.iterator() as MutableIterator<Any?>
                    while (it.hasNext()) {
                        val name = it.next() as String
                        if (!name.isBlank()) {
                            val resolver: ContentResolver? = fragment.resolver
                            if (resolver != null) {
                                resolver.delete(RouteContract.CONTENT_URI, "name = ?", arrayOf(name))
                            }
                        }
                    }

                    result = true
                } catch (e: Exception) {
                    AppHelper.logException(e)
                }
                // The refresh and the clearing below run whether or not the deletes succeeded, so
                // the names are not kept for a retry.
                fragment.refresh()
                SearchHistoryState.historyNames = ArrayList()
                EditHistoryManage.selectionMap = HashMap()
                fragment.requireActivity().invalidateMenu()
                Toast.makeText(fragment.context, if (result) R.string.search_history_removed else R.string.search_history_remove_failed, Toast.LENGTH_LONG).show()            }
            23.toByte() -> {
                val fragment = target as ClosingActivityHolder
                fragment.activity.finish()
            }
            25.toByte() -> {
                val activity = target as ClosingActivityHolder
                activity.activity.finish()
            }
            18.toByte() -> {
                val view = target as ContinuationOwner
                val context = view.context
                context.startActivity(Intent(context, RegisteredRouteActivity::class.java))
            }
            else -> {
                val holder = target as ServiceHolder
                val entity = holder.holder as Holder

                val intent = Intent(entity.context, FirebaseAuthActivity::class.java)
                val fragment = entity.fragment as UnifiedInformationFragment
                fragment.startActivity(intent)
            }
        }
    }
}
