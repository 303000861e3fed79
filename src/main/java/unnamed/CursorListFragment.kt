/*
 * Shows the rows of RouteHistoryContract.CONTENT_URI in a list, with a count notice above it.
 * onCreate reads the ContentResolver and the limit, onCreateView builds the binding and attaches
 * the touch helper, and each onResume reloads the list through loadItems. loadItems needs both the
 * resolver and the binding, so it works only between onCreateView and onDestroy, and only when a
 * resolver was passed in.
 */
package unnamed

import jp.co.draralor.nrkj.R
import android.content.ContentResolver
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import java.util.Objects

class CursorListFragment : Fragment() {

    var binding: ActivityBinding? = null
    @JvmField
    var resolver: ContentResolver? = null
    var editMode = false
    var limit = 0
    /**
     * One helper serves the fragment's whole life: it is attached to the list in onCreateView and
     * handed to each new adapter.
     */
    val selectionHolder: ItemTouchHelper = ItemTouchHelper(ViewStateCallback())

    fun loadItems(loaded: Boolean) {
        // A null resolver or a null cursor throws here; onResume catches and logs the exception,
        // and the list keeps its old adapter.
        val cursor = resolver?.query(
            RouteHistoryContract.CONTENT_URI,
            null,
            null,
            null,
            null
        )!!

        val adapter = HistoryAdapter(
            cursor,
            Objects.requireNonNull(requireContext()),
            loaded,
            selectionHolder,
            this
        )
        // binding!! throws once onDestroy has cleared it. The notice shows the row count and then
        // the limit text, for example 3 rows with limit 50 use the plural form filled with 50,
        // while 0 or 1 rows use the single form.
        val binding = binding!!
        (binding.historyList as RecyclerView).adapter = adapter

        (binding.noticeText as TextView).text = String.format(
            Locale.getDefault(), "%s（%d/%s）", getString(R.string.notice_history_global),
            cursor.count,
            if (cursor.count > 1) getString(R.string.search_history_limited, limit)
            else getString(R.string.search_history_limited_single, limit)
        )

        cursor.close()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // From TIRAMISU on the typed getSerializable reads the argument; a missing or
            // non-ResolverArgs "data" entry leaves resolver null.
            val args =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    it.getSerializable("data", ResolverArgs::class.java)
                else
                    (it.getSerializable("data") as? ResolverArgs)
            resolver = args?.resolver
        }
        // A true preference, which is also the default, gives 50; false gives 0.
        limit =
            if (AppSettings.getBoolPrefOrDefault(R.string.prefkey_history_unlimited, true))
                50 else 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.layout_0c020e, container, false)
        // id holds the view looked up last, so the error below names the first ID that was not
        // found.
        var id = R.id.id_090627
        val list = LanguageUtils.findChildViewById(R.id.id_090627, view) as RecyclerView?
        if (list != null) {
            id = R.id.id_09068f
            val title = LanguageUtils.findChildViewById(R.id.id_09068f, view) as TextView?
            if (title != null) {
                val layout = view as LinearLayout
                binding = ActivityBinding(layout, list, title, null, 23.toByte())
                title.setBackgroundColor(ThemeColors.getBackgroundColor())
                (binding!!.historyList as RecyclerView).layoutManager = LinearLayoutManager(requireContext())
                (binding!!.historyList as RecyclerView).addItemDecoration(DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL))
                selectionHolder.attachToRecyclerView(binding!!.historyList as RecyclerView)
                return binding!!.root as LinearLayout
            }
        }
        // Reached only when the list or the title view is missing from the inflated layout.
        ThrowHelper.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(id))
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, a later loadItems fails on binding!!.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        try {
            // Each return to the foreground leaves edit mode and rebuilds the adapter from a new
            // query.
            editMode = false
            loadItems(false)
        } catch (e: Exception) {
            AppHelper.logException(e)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The menu follows the view's lifecycle and is shown only while RESUMED.
        requireActivity().addMenuProvider(HistoryMenuProvider(this, 2), viewLifecycleOwner, Lifecycle.State.RESUMED)
    }
}
