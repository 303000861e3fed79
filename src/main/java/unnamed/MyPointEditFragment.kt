/*
 * Shows a list of saved points in a RecyclerView and lets the user re-sort it, remove one entry,
 * or move an entry up or down through a context menu. onCreateView collects the required child
 * views into a MyPointListViews holder, and onViewCreated reads the arguments, applies colors and
 * listeners, and asks for the list. Each request is a URL built from AppSettings.buildSearchUrl
 * and SettingActivity.getQueryParams, passed to NodeSearchWorker with a CallSite of GET, REMOVE or
 * MOVE. updateList takes an AlertInfo and submits its items to the adapter, while moveItem reads
 * the current items from SessionState.
 */
package unnamed

import jp.co.draralor.nrkj.R
import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import jp.co.draralor.nrkj.config.SettingActivity

class MyPointEditFragment : androidx.fragment.app.Fragment() {
    /**
     * Non-null only between a successful onCreateView and onDestroyView, and only when every
     * required child view was found.
     */
    private var _binding: MyPointListViews? = null
    val binding get() = _binding!! // This property is only valid between onCreateView and onDestroyView.

    /**
     * Created lazily in updateList and kept when the view is destroyed, because onDestroyView
     * clears only _binding.
     */
    var adapter: ItemListAdapter? = null
    /**
     * When false, requestList returns without sending anything; it is set from the UNUSE argument.
     */
    private var sortable = true
    @JvmField
    var editMyPoint = true
    @JvmField
    var titleResId = R.string.diapri_label_myspot
    @JvmField
    var seishun18Enabled = false
    @JvmField
    var zipanguEnabled = false

    /**
     * Set when the context menu is built for a valid row. onContextItemSelected ignores items
     * unless it is set, and only the remove item clears it.
     */
    private var pendingRemove = false
    /**
     * Upid of the row whose context menu was opened last; -1 until a menu is built.
     */
    var selectedUpid = -1
    /**
     * Index of that row, which moveItem uses as an index into the SessionState items.
     */
    var selectedPosition = -1
    private var orderedUpids: ArrayList<Int> = ArrayList() // 順番保存

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, so the root must itself be a LinearLayout or the cast before
        // return throws.
        val v = inflater.inflate(R.layout.item_list_content, null, false)
        // Looks up each required child view; the id of the first missing one is reported
        var missingId = R.id.id_090193
        // missingId is advanced before each lookup, so a failure at any depth reports that
        // lookup's id; if the RecyclerView is absent, missingId already holds id_0907d9.
        if ((LanguageUtils.findChildViewById(R.id.id_090193, v) as RadioGroup?) != null) {
            missingId = R.id.id_090472
            val firstRadio = LanguageUtils.findChildViewById(R.id.id_090472, v) as RadioButton?
            if (firstRadio != null) {
                missingId = R.id.id_090524
                val labelText = LanguageUtils.findChildViewById(R.id.id_090524, v) as TextView?
                if (labelText != null) {
                    missingId = R.id.id_0907d5
                    // Kept as a plain View because only its background and visibility are used.
                    val headerView = LanguageUtils.findChildViewById(R.id.id_0907d5, v)
                    if (headerView != null) {
                        missingId = R.id.id_0907d9
                        val recyclerView = LanguageUtils.findChildViewById(R.id.id_0907d9, v) as RecyclerView?
                        if (recyclerView != null) {
                            missingId = R.id.id_0907d6
                            val headerText = LanguageUtils.findChildViewById(R.id.id_0907d6, v) as TextView?
                            if (headerText != null) {
                                missingId = R.id.id_0907d7
                                val topLayout = LanguageUtils.findChildViewById(R.id.id_0907d7, v) as LinearLayout?
                                if (topLayout != null) {
                                    missingId = R.id.id_0907e0
                                    val footerLayout = LanguageUtils.findChildViewById(R.id.id_0907e0, v) as LinearLayout?
                                    if (footerLayout != null) {
                                        missingId = R.id.id_090b43
                                        val imageView = LanguageUtils.findChildViewById(R.id.id_090b43, v) as ImageView?
                                        if (imageView != null) {
                                            missingId = R.id.id_090e22
                                            val secondRadio = LanguageUtils.findChildViewById(R.id.id_090e22, v) as RadioButton?
                                            if (secondRadio != null) {
                                                val root = v as LinearLayout
                                                val holder = MyPointListViews()
                                                holder.firstRadio = firstRadio
                                                holder.labelText = labelText
                                                holder.headerView = headerView
                                                holder.recyclerView = recyclerView
                                                holder.headerText = headerText
                                                holder.topLayout = topLayout
                                                holder.footerLayout = footerLayout
                                                holder.imageView = imageView
                                                holder.secondRadio = secondRadio
                                                _binding = holder
                                                return root
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null.
        throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references; any later use of binding throws until the next onCreateView.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding.headerView as View).setBackgroundColor(ThemeColors.background())
        (binding.topLayout as LinearLayout).setBackgroundColor(ThemeColors.headerBackground())
        (binding.footerLayout as LinearLayout).setBackgroundColor(ThemeColors.footerBackground())
        // Each key overrides its field only when present, so absent keys keep the defaults or
        // values assigned directly to the fields.
        arguments?.let {
            if (it.containsKey("SEISHUN18_ENABLED")) {
                seishun18Enabled = it.getBoolean("SEISHUN18_ENABLED")
            }
            if (it.containsKey("ZIPANGU_ENABLED")) {
                zipanguEnabled = it.getBoolean("ZIPANGU_ENABLED")
            }
            if (it.containsKey("TITLE_STRING_RESOURCE_ID")) {
                titleResId = it.getInt("TITLE_STRING_RESOURCE_ID")
            }
            if (it.containsKey("EDIT_MYPOINT")) {
                editMyPoint = it.getBoolean("EDIT_MYPOINT")
            }
            if (it.containsKey("UNUSE")) {
                sortable = it.getBoolean("UNUSE")
            }
        }
        // In edit mode the header view is hidden.
        if (editMyPoint) (binding.headerView as View).visibility = View.GONE
        // Registered here and again in updateList when a fresh RecyclerView first gets the
        // adapter.
        registerForContextMenu(binding.recyclerView as RecyclerView)
        (binding.imageView as ImageView).setOnClickListener(SortOrderClickListener(this, 0))
        // Both radio buttons share the same text colors, but the second gets the selected
        // background and the first the unselected one; the listeners carry indexes 0, 1 and 2 for
        // the image and the two buttons.
        val colors = AppConfig.textColors()
        (binding.secondRadio as RadioButton).setTextColor(colors)
        (binding.secondRadio as RadioButton).background = AppConfig.selectedBackground()
        (binding.secondRadio as RadioButton).setOnClickListener(SortOrderClickListener(this, 1))
        (binding.firstRadio as RadioButton).setTextColor(colors)
        (binding.firstRadio as RadioButton).background = AppConfig.unselectedBackground()
        (binding.firstRadio as RadioButton).setOnClickListener(SortOrderClickListener(this, 2))
        // A newly created view has no adapter, so the ORDER list is requested each time the view
        // is built.
        if ((binding.recyclerView as RecyclerView).adapter == null) {
            requestList(SortOrder.ORDER)
        }
    }

    override fun onCreateContextMenu(
        menu: ContextMenu, view: View,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        // Items are added only when the adapter has a current list and a selected position of at
        // least 0; otherwise the menu stays empty and pendingRemove keeps its previous value.
        adapter?.let {
            val list = it.currentList
            if (list != null) {
                val pos = it.selectedPosition
                if (pos >= 0) {
                    val info = list[pos] as MyPointItem?
                    if (info != null) {
                        pendingRemove = true
                        selectedUpid = info.upid
                        selectedPosition = pos
                        menu.setHeaderTitle(MetadataHelper.formatStationName(info.name, true))
                        menu.add(0, 0, 0, requireContext().resources.getString(R.string.diapri_rm_mypoint))
                        // Up and Down are offered only when checkValidStatus passes. For a list of
                        // 3, position 0 gets only Down, position 2 only Up, and position 1 both.
                        if (TransitUtils.checkValidStatus()) {
                            val size = list.size
                            if (pos > 0) {
                                menu.add(0, 1, 0, requireContext().resources.getString(R.string.diapri_up)) // 上へ
                            }
                            if (pos < size - 1) {
                                menu.add(0, 2, 0, requireContext().resources.getString(R.string.diapri_down)) // 下へ
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // Without a menu built for a row, every item falls through to the superclass.
        if (pendingRemove) {
            when (item.itemId) {
                1 -> { // 上へ
                    moveItem(true)
                    return true
                }
                2 -> { // 下へ
                    moveItem(false)
                    return true
                }
                0 -> { // マイポイント削除
                    // Only removal clears the flag; moves leave it set.
                    pendingRemove = false
                    val url = String.format(
                        Locale.ROOT,
                        "%s%s&c=110&p=120&upid=%d",
                        AppSettings.buildSearchUrl(true, true),
                        SettingActivity.getQueryParams(),
                        selectedUpid
                    )
                    // The removed upid is passed along with the URL, unlike GET and MOVE, which
                    // pass -1.
                    NodeSearchWorker(requireContext(), this).load(CallSite.REMOVE, url, selectedUpid)
                    return true
                }
            }
        }
        return super.onContextItemSelected(item)
    }

    fun requestList(sortOrder: SortOrder) {
        // The request is skipped entirely when sorting was turned off by the UNUSE argument.
        if (!sortable) return
        val url = String.format(
            Locale.ROOT,
            "%s%s&c=90&sort=%d",
            AppSettings.buildSearchUrl(true, true),
            SettingActivity.getQueryParams(),
            sortOrder.key
        )
        NodeSearchWorker(requireContext(), this).load(CallSite.GET, url, -1)
    }

    fun updateList(alertInfo: AlertInfo) {
        // The adapter is created once; the layout manager and divider are set up for each new view.
        if (adapter == null) {
            // A single adapter serves every view this fragment creates.
            adapter = ItemListAdapter(requireContext(), DialogResultHandler(0, this))
        }
        // A recreated view has no adapter, so the kept adapter is reattached and the layout
        // manager and divider (1 is the vertical orientation) are added once per view.
        if ((binding.recyclerView as RecyclerView).adapter == null) {
            (binding.recyclerView as RecyclerView).adapter = adapter
            (binding.recyclerView as RecyclerView).layoutManager = LinearLayoutManager(requireContext())
            (binding.recyclerView as RecyclerView).addItemDecoration(DividerItemDecoration(requireContext(), 1))
            registerForContextMenu(binding.recyclerView as RecyclerView)
        }
        // Submits a copy of the items rather than the AlertInfo list itself.
        adapter?.submitList(alertInfo.items.toMutableList())
    }

    /**
     * Swaps the selected row with its neighbour in a full list of upids. With upids [10,20,30] and
     * selectedPosition 1, up gives [20,10,30] and down gives [10,30,20].
     */
    fun moveItem(up: Boolean) {
        orderedUpids = ArrayList()
        // Nothing is sent when SessionState holds no AlertInfo.
        val alertInfo = SessionState.getAlertInfo()
        if (alertInfo != null) {
            val items = alertInfo.items
            var temp = -1
            if (up) {
                for (i in items.indices) {
                    // For up, the swap starts one row above the selection: temp keeps the upper
                    // upid while the selected upid takes its place.
                    if (i == selectedPosition - 1) { // 保存
                        temp = items[selectedPosition - 1].upid
                        orderedUpids.add(items[selectedPosition].upid)
                    } else if (i == selectedPosition) { // 復元
                        orderedUpids.add(temp)
                    } else {
                        orderedUpids.add(items[i].upid)
                    }
                }
            } else {
                for (i in items.indices) {
                    // For down, the swap starts at the selection: temp keeps the selected upid
                    // while the row below takes its place.
                    if (i == selectedPosition) { // 保存
                        temp = items[selectedPosition].upid
                        orderedUpids.add(items[selectedPosition + 1].upid)
                    } else if (i == selectedPosition + 1) { // 復元
                        orderedUpids.add(temp)
                    } else {
                        orderedUpids.add(items[i].upid)
                    }
                }
            }
            // Each upid is paired with its new index, so [20,10,30] becomes
            // &upid=20&order=0&upid=10&order=1&upid=30&order=2.
            val sb = StringBuilder()
            for (i in orderedUpids.indices) {
                sb.append(String.format(Locale.ROOT, "&upid=%d&order=%d", orderedUpids[i], i))
            }
            val url = String.format(
                Locale.ROOT,
                "%s%s&c=110&p=123%s",
                AppSettings.buildSearchUrl(true, true),
                SettingActivity.getQueryParams(),
                sb
            )
            // The whole order is sent in one MOVE request rather than as a single swap.
            NodeSearchWorker(requireContext(), this).load(CallSite.MOVE, url, -1)
        }
    }

}
