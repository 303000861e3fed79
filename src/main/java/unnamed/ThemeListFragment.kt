package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.theme.ThemeApiCollaboActivity

/**
 * The collaboration categories of the theme screen (ThemeApiActivity): one row a shown category
 * ([CategoryItem.isDisplayed]), its title and, where the name had one, its subtitle; a tap opens
 * that category's themes (ThemeApiCollaboActivity with CONNECT_CATEGORY). The fragment is made
 * without arguments, so the screen sets [dialogHolder] before creating it. The code does not show
 * this page's layout: each row is a plain text row.
 */
class ThemeListFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = ListView(requireContext())
        val holder = dialogHolder
        val categories = (holder?.items ?: ArrayList<Any?>()).filterIsInstance<CategoryItem>().filter { it.isDisplayed }
        val labels = categories.map { if (it.hasSeparator) it.title + " " + it.subtitle else it.title }
        list.adapter = ArrayAdapter(requireContext(), R.layout.list_item_simple, labels)
        list.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val activity = holder?.activity ?: return@OnItemClickListener
            val intent = Intent(activity, ThemeApiCollaboActivity::class.java)
            intent.putExtra("CONNECT_CATEGORY", categories[position].categoryCode)
            activity.startActivity(intent)
        }
        return list
    }

    companion object {
        /** The categories and screen of the next list made; set by ThemeApiActivity. */
        @JvmField
        var dialogHolder: ThemeCollaboDialogHolder? = null
    }
}
