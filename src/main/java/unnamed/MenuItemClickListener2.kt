package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.MenuItem
import android.widget.EditText
import android.widget.PopupMenu
import jp.co.draralor.nrkj.R

/**
 * The config screen's menu: close leaves the screen, copy puts the config text on the clipboard,
 * copy-and-close does both, and OK only closes the menu.
 */
class MenuItemClickListener2(
    @JvmField val parentFragment: ConfigFragment
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val fragment = parentFragment
        val title = item.title.toString()
        val copy = title == fragment.getString(R.string.text_copy) || title == fragment.getString(R.string.text_copy_close)
        if (copy) {
            val text = (fragment.viewBinding!!.configText as EditText).text.toString()
            val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            clipboard?.setPrimaryClip(ClipData.newPlainText("", text))
        }
        if (title == fragment.getString(R.string.text_close) || title == fragment.getString(R.string.text_copy_close)) {
            fragment.parentFragmentManager.popBackStack()
        }
        return true
    }
}
