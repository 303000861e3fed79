/*
 * Shows a small popup listing the index's popup contents, with a "later" button that just
 * dismisses it. Items open their URL as in ExtContentsDialog. Each dismissal records in
 * AccountPreferences that the popup was shown.
 */
package jp.co.draralor.wnavimodule.wnavi.contents

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.draralor.wnavimodule.R
import jp.co.draralor.wnavimodule.wnavi.account.AccountPreferences
import kotlin.jvm.JvmStatic

@Suppress("unused")
class ExtContentsPopup : DialogFragment(),OnContentClickListener {
    companion object {
        val TAG: String = ExtContentsPopup::class.java.simpleName

        @JvmStatic
        fun newInstance(): ExtContentsPopup = ExtContentsPopup()

        @JvmStatic
        fun show(fm: FragmentManager) {
            val dialog = newInstance()
            val ft = fm.beginTransaction()
            ft.add(dialog, TAG)
            // Committing while allowing state loss lets show run even after the activity has saved
            // its state, at the cost that the popup may be missing if that state is restored.
            ft.commitAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layout = View.inflate(activity, R.layout.ext_contents_popup, null)
        val recyclerView = layout.findViewById<RecyclerView>(R.id.ext_contents_recycler_view)!!
        // Contents come only from the index already held by ExtContentsRepository, because no load
        // is started here, so this list may be null.
        val adapter = ContentsPopupAdapter(ExtContentsRepository.contentsIndex?.popupContents,this)
        recyclerView.setAdapter(adapter)
        recyclerView.setLayoutManager(LinearLayoutManager(activity))

        val builder = AlertDialog.Builder(
            requireActivity(),
            R.style.ThemeAppCompatAlertDialogCyan
        )

        return builder.setView(layout)
            .setPositiveButton(R.string.cmn_later
            ) { di, _ -> di.dismiss() }
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs for the button, the back key or any other dismissal alike, so the flag is set
        // however the popup closes.
        AccountPreferences.setContentPopupShown(requireActivity(), true)
    }

    override fun onItemClicked(item: ContentsIndex.ContentItem) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(item.url)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // A URL that no app can open is only logged.
            e.printStackTrace()
        }
    }
}
