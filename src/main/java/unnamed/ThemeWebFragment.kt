package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import jp.co.draralor.nrkj.R

/**
 * The theme list of a collaboration category (ThemeApiCollaboActivity): one row a theme, by name;
 * a tap opens the owner's theme dialog for it (ThemeApiBaseTabActivity.showThemeDialog), which
 * applies the theme. The code does not show this page's layout: each row is a plain text row.
 */
class ThemeWebFragment : Fragment() {
    @JvmField
    var items: ArrayList<*>? = null
    @JvmField
    var holder: ExternalLinkHolder? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = ListView(requireContext())
        val themes = (items ?: ArrayList<Any?>()).filterIsInstance<ThemeLinkItem>()
        list.adapter = ArrayAdapter(requireContext(), R.layout.list_item_simple, themes.map { it.name ?: "" })
        list.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            holder?.owner?.showThemeDialog(themes[position])
        }
        return list
    }

    companion object {
        @JvmStatic
        fun newInstance(items: ArrayList<*>?, holder: ExternalLinkHolder): ThemeWebFragment {
            val fragment = ThemeWebFragment()
            fragment.items = items
            fragment.holder = holder
            return fragment
        }
    }
}
