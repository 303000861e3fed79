// Kinds/members of DialogActionListener3 that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed

import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import com.google.android.material.snackbar.Snackbar

/**
 * Kinds 9 and 18 of DialogActionListener3, moved here unchanged (kind 9's only creator is
 * ClickActionHandlerUnreached's kind 6).
 */
class DialogActionListener3Unreached(val owner: Any?, val payload: Any?, val kind: Byte) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        when (kind.toInt()) {
            9 -> {
                val historyAdapter = owner as HistoryAdapter2
                val itemInfo = payload as ItemInfo
                val selectedItem = itemInfo.children[i] as ItemInfo
                val detail = selectedItem.detail
                // An empty detail passes through unchanged. Otherwise the label becomes
                // prefix-detail, so prefix "A" with detail "B" gives "A-B".
                val label =
                    if (TextUtils.isEmpty(detail)) detail else StringUtils2.appendAll(
                        StringBuilder(),
                        selectedItem.prefix,
                        "-",
                        detail
                    )
                val callback = historyAdapter.callback
                val sb2 = selectedItem.prefix + "-" + selectedItem.label
                callback.onItemSelected(sb2, label, 0, 0, true)
                return
            }

            18 -> {
                val response = owner as SpotUsageResponse
                val fragment = payload as PointListFragment
                // The point of the clicked item becomes the saved point. The confirmation is shown
                // on the activity's content view.
                val listItem2 = response.items.get(i) as ListItem2
                AppSettings.saveString("PF_MYPOINT", listItem2.pointValue)
                val requireActivity = fragment.requireActivity()
                val findViewById = requireActivity.findViewById<View>(16908290)
                val message = Snackbar.make(findViewById, findViewById.resources.getText(2131953940), 0)
                message.show()
                return
            }
        }
    }
}
