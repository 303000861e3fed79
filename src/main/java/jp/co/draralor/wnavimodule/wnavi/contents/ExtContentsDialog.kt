/*
 * Shows a full-screen list of external content items, first from the index ExtContentsRepository
 * already holds and then from a fresh background load. The dialog builds its layout and applies
 * theme colours. It hands the current contents to ContentsDialogAdapter and starts
 * ExtContentsRepository.loadContents. The callback returns to the main thread to hide the progress
 * bar and either swap in the loaded list or show an error alert. Tapping an item opens its URL in
 * another app through onItemClicked.
 */
package jp.co.draralor.wnavimodule.wnavi.contents

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.draralor.wnavimodule.R
import jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile
import jp.co.draralor.wnavimodule.wnavi.theme.ThemeManager
import kotlin.jvm.JvmStatic
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

@Suppress("unused")
class ExtContentsDialog : DialogFragment(), OnContentClickListener {
    companion object {
        @JvmStatic
        private fun newInstance(): ExtContentsDialog {
            return ExtContentsDialog()
        }

        val TAG: String = ExtContentsDialog::class.java.simpleName

        /**
         * newInstance is private, so show is the only way to open the dialog, and it adds the
         * dialog under TAG.
         */
        @JvmStatic
        fun show(fm: FragmentManager) = newInstance().show(fm, TAG)
    }

    private fun showErrorDialog() {

        val builder = AlertDialog.Builder(requireActivity(), R.style.ThemeAppCompatActionDialog)
        builder.setIcon(android.R.drawable.ic_dialog_alert)
        builder.setTitle(R.string.cmn_confirm)
        builder.setMessage(R.string.msg_contents_failed)
        builder.show()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layout = View.inflate(activity, R.layout.ext_contents_dialog, null)

        val backButton = layout.findViewById<ImageView>(R.id.ext_contents_back)!!
        backButton.setOnClickListener { dismiss() }

        val theme = ThemeManager.getTheme(AppPrefFile.getAppTheme())
        // Themes with a positive id replace the title background, title text colour and back icon
        // with the resource ids the theme maps to these keys; otherwise the layout's own look
        // stays.
        if (theme.id > 0) {
            val titleLayout = layout.findViewById<View>(R.id.ext_contents_title)
            val titleText = layout.findViewById<TextView>(R.id.ext_contents_title_text)
            titleLayout?.setBackgroundResource(theme["COLOR_PRIMARY"])
            titleText?.setTextColor(ContextCompat.getColor(requireActivity(), theme["COLOR_ACCENT"]))
            backButton.setImageResource(theme["ICON_BACK"])
        }

        val progressBar = layout.findViewById<ProgressBar>(R.id.ext_contents_progress)!!
        val recyclerView = layout.findViewById<RecyclerView>(R.id.ext_contents_recycler_view)!!
        // The adapter starts with whatever index an earlier load left behind, which is null before
        // the first successful load.
        val adapter = ContentsDialogAdapter(ExtContentsRepository.contentsIndex?.contents,this)
        recyclerView.setAdapter(adapter)
        recyclerView.setLayoutManager(LinearLayoutManager(requireActivity()))

        doAsync {
            ExtContentsRepository.loadContents(object : ExtContentsRepository.Callback {
                override fun onComplete(contentUpdated: Boolean) {
                    // loadContents reports on a background thread, so the view updates are posted
                    // to the main thread through uiThread.
                    uiThread { fragment: ExtContentsDialog ->
                        progressBar.visibility = View.GONE
                        val contentsIndex = ExtContentsRepository.contentsIndex?.contents
                        // ローディング完了後は、いずれにしても同じもの(=index.json)を表示しているので扱いは同じ
                        if (contentsIndex != null) {
                            adapter.data = contentsIndex
                            recyclerView.visibility = View.VISIBLE
                        } else if (fragment.activity?.isFinishing == false) {
                            showErrorDialog()
                        }
                    }
                }
            })
        }

        val builder = AlertDialog.Builder(
            requireActivity(),
            R.style.ThemeAppCompatFullscreen
        )

        return builder.setView(layout).create()
    }

    override fun onItemClicked(item: ContentsIndex.ContentItem) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(item.url)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // If no app can handle the URL, the exception is only printed and the dialog stays
            // open.
            e.printStackTrace()
        }
    }
}
