/*
 * Shows a menu of actions for one route search result as an AlertDialog. onCreateDialog reads
 * ResultDialogArgs from the arguments into position, dataSource and result, inflates the layout
 * and colors it from the theme. It then fills a main grid and a sub grid with MenuItem2 entries
 * chosen by language, device and TransitUtils flags. Each entry carries a
 * RouteSearchActionFunction built from this fragment and a distinct number from 0 to 17, and the
 * show button gets its own listener.
 */
package unnamed

import jp.co.draralor.nrkj.R
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity

/**
 * 経路検索結果の操作メニューを表示するダイアログ
 */
class RouteResultDialog : DialogFragment() {
    /**
     * Index of the route within dataSource.routes that this menu acts on, copied from the
     * arguments.
     */
    @JvmField
    var position = 0
    /**
     * Response the menu was opened for; null until onCreateDialog has read the arguments.
     */
    @JvmField
    var dataSource: RouteSearchResponse? = null
    /**
     * Activity from the arguments; reading it before onCreateDialog has set it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var result: RouteSearchResultActivity

    /**
     * Any missing piece makes a let return null: no host activity, no arguments, no args under
     * "data", or a null args.activity. The elvis at the end turns that null into an
     * IllegalStateException with an empty message.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = activity?.let { activity ->
        arguments?.let {
            // API 33 and later use the typed getSerializable overload; older versions use the
            // untyped one and cast the value.
            val args = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                it.getSerializable("data", ResultDialogArgs::class.java)
            else
                it.getSerializable("data") as ResultDialogArgs)
                ?: return@let null

            // These fields are set before any menu is built because the bulk alarm condition below
            // reads dataSource and position.
            dataSource = args.response
            position = args.position
            result = args.activity ?: return@let null

            // Inflated with no parent, so the root ends up as the content view set on the builder.
            val view = layoutInflater.inflate(
                R.layout.route_playback_dialog,
                null,
                false
            )

            // 必須のビューが見つからなければ例外にする
            fun <T : View> findRequiredView(id: Int): T =
                LanguageUtils.findChildViewById(id, view) as T?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(id)
                    )

            // Every lookup goes through findRequiredView, so a layout lacking one of these IDs
            // fails at once with a NullPointerException naming that resource.
            val showButton: AppCompatButton = findRequiredView(R.id.show_button)
            val divideTop: View = findRequiredView(R.id.divide_top)
            // The layout's root must be a LinearLayoutCompat; otherwise this cast throws
            // ClassCastException.
            val root = view as LinearLayoutCompat
            val mainOptionList: RecyclerView = findRequiredView(R.id.main_option_list)
            val subOptionList: RecyclerView = findRequiredView(R.id.sub_option_list)
            val header: AppCompatTextView = findRequiredView(R.id.header)

            // A non-empty themeColor wins and goes through Color.parseColor, which throws
            // IllegalArgumentException on a malformed string; a null or empty one falls back to
            // R.color.color_060440.
            val accent: Int =
                if (!TextUtils.isEmpty(
                        AppConfig.get().themeColor
                    )
                ) Color.parseColor(AppConfig.get().themeColor) else AppSettings.getColor2(
                    R.color.color_060440
                )
            val titleBg: Int = ThemeColors.getBaseColor()
            // The accent fills the root and tints the show button, while the base color fills the
            // header and the divider.
            root.setBackgroundColor(accent)
            header.setBackgroundColor(titleBg)
            divideTop.setBackgroundColor(titleBg)
            showButton.background.setTint(accent)

            // With horizontal orientation the span count of 3 means three rows, so entries fill
            // columns top to bottom. For example, seven entries give three columns, and the last
            // column holds one.
            mainOptionList.layoutManager =
                GridLayoutManager(requireContext(), 3, RecyclerView.HORIZONTAL, false)
            // The order of add calls is the display order. Each entry's number (0 to 9 here, 10 to
            // 17 below) travels with its label, so moving an entry means moving its number with
            // it.
            mainOptionList.adapter = OptionListAdapter(
                requireContext(),
                ArrayList<MenuItem2>().apply {
                    // Save (0) and share (4) both disappear when isBlockedFlag is true.
                    if (!TransitUtils.isBlockedFlag()) {
                        add(
                            MenuItem2(
                                R.string.route_list_item_save_to_stored_routes,
                                R.drawable.ic_save,
                                RouteSearchActionFunction(this@RouteResultDialog, 0)
                            )
                        )
                    }
                    // Calendar, memo, alarm, fare calculation, subscription, bulk alarm and ticket
                    // settings show only when isJapanese is true; memo, fare, subscription and
                    // ticket also need isNoDisplayText to be false.
                    if (LanguageUtils.isJapanese()) {
                        add(
                            MenuItem2(
                                R.string.route_list_item_calendar,
                                R.drawable.ic_calendar,
                                RouteSearchActionFunction(this@RouteResultDialog, 1)
                            )
                        )
                    }
                    if (LanguageUtils.isJapanese() && !TransitUtils.isNoDisplayText) {
                        add(
                            MenuItem2(
                                R.string.route_list_item_memo,
                                R.drawable.ic_memo,
                                RouteSearchActionFunction(this@RouteResultDialog, 2)
                            )
                        )
                    }
                    if (LanguageUtils.isJapanese()) {
                        add(
                            MenuItem2(
                                R.string.route_list_item_alarm,
                                R.drawable.ic_alarm,
                                RouteSearchActionFunction(this@RouteResultDialog, 3)
                            )
                        )
                    }
                    if (!TransitUtils.isBlockedFlag()) {
                        add(
                            MenuItem2(
                                R.string.route_list_item_share,
                                R.drawable.ic_share,
                                RouteSearchActionFunction(this@RouteResultDialog, 4)
                            )
                        )
                    }
                    // Seat reservation depends on isNotBlocked, a separate check from
                    // isBlockedFlag.
                    if (TransitUtils.isNotBlocked()) {
                        add(
                            MenuItem2(
                                R.string.route_list_item_seat_reservation,
                                R.drawable.ic_seat,
                                RouteSearchActionFunction(this@RouteResultDialog, 5)
                            )
                        )
                    }
                    if (LanguageUtils.isJapanese() && !TransitUtils.isNoDisplayText) {
                        add(
                            MenuItem2(
                                R.string.route_list_item_fare_calculation,
                                R.drawable.ic_calc,
                                RouteSearchActionFunction(this@RouteResultDialog, 6)
                            )
                        )
                    }
                    if (LanguageUtils.isJapanese() && !TransitUtils.isNoDisplayText) {
                        add(
                            MenuItem2(
                                R.string.route_list_item_subscription,
                                R.drawable.ic_subs,
                                RouteSearchActionFunction(this@RouteResultDialog, 7)
                            )
                        )
                    }
                    if (LanguageUtils.isJapanese()) {
                        // The argument is null when dataSource or its routes is null; a position
                        // outside routes throws instead.
                        if (TransitUtils.isRouteTooLong(
                                dataSource?.let { it.routes?.get(position) }
                            )
                        ) {
                            add(
                                MenuItem2(
                                    R.string.route_list_item_bulk_save_alarm,
                                    R.drawable.ic_bulk_alarm,
                                    RouteSearchActionFunction(this@RouteResultDialog, 8)
                                )
                            )
                        }
                    }
                    // Ticket settings are also hidden on any device whose Build.MODEL contains
                    // "LG", matched case-sensitively.
                    if (LanguageUtils.isJapanese() && !TransitUtils.isNoDisplayText && !Build.MODEL.contains(
                            "LG"
                        )
                    ) {
                        add(
                            MenuItem2(
                                R.string.route_list_item_ticket_linkage_settings,
                                R.drawable.ic_ticket,
                                RouteSearchActionFunction(this@RouteResultDialog, 9)
                            )
                        )
                    }
                },
                0
            )
            mainOptionList.addItemDecoration(PaddingItemDecoration())

            // Default vertical orientation: three entries per row, growing downward.
            subOptionList.layoutManager = GridLayoutManager(requireContext(), 3)
            subOptionList.adapter = OptionListAdapter(
                requireContext(),
                ArrayList<MenuItem2>().apply {
                    // Entries 10, 13, 14 and 16 are added without conditions, so the sub grid
                    // always holds at least four items.
                    add(
                        MenuItem2(
                            R.string.route_list_item_donot_save_history,
                            R.drawable.ic_history,
                            RouteSearchActionFunction(this@RouteResultDialog, 10)
                        )
                    )
                    if (TransitUtils.isNotNoDisplayFlagB()) {
                        add(
                            MenuItem2(
                                R.string.route_list_item_avoid_similar_route,
                                R.drawable.ic_same,
                                RouteSearchActionFunction(this@RouteResultDialog, 11)
                            )
                        )
                    }
                    // Export needs Japanese, isBlockedFlag false, and a true remote boolean for
                    // that key from MetadataHelper.
                    if (LanguageUtils.isJapanese() && !TransitUtils.isBlockedFlag() && MetadataHelper.getRemoteBoolean(
                            "jorte"
                        )
                    ) {
                        add(
                            MenuItem2(
                                R.string.route_list_item_jorte_save,
                                R.drawable.ic_export,
                                RouteSearchActionFunction(this@RouteResultDialog, 12))
                        )
                    }
                    add(
                        MenuItem2(
                            R.string.route_list_item_error,
                            R.drawable.ic_warning,
                            RouteSearchActionFunction(this@RouteResultDialog, 13)
                        )
                    )
                    add(
                        MenuItem2(
                            R.string.route_list_item_accuracy_and_verification,
                            R.drawable.ic_warning,
                            RouteSearchActionFunction(this@RouteResultDialog, 14)
                        )
                    )
                    // Delete from map hides under isBlockedFlag, like save and share.
                    if (!TransitUtils.isBlockedFlag()) {
                        add(
                            MenuItem2(
                                R.string.route_list_item_delete_from_map,
                                R.drawable.ic_delete_from_map,
                                RouteSearchActionFunction(this@RouteResultDialog, 15)
                            )
                        )
                    }
                    add(
                        MenuItem2(
                            R.string.route_list_item_go_to_official_page,
                            R.drawable.ic_send,
                            RouteSearchActionFunction(this@RouteResultDialog, 16)
                        )
                    )
                    // Customer support depends only on isNoDisplayText, not on language.
                    if (!TransitUtils.isNoDisplayText) {
                        add(
                            MenuItem2(
                                R.string.route_list_item_customer_support,
                                R.drawable.ic_advice,
                                RouteSearchActionFunction(this@RouteResultDialog, 17)
                            )
                        )
                    }
                },
                0
            )
            subOptionList.addItemDecoration(PaddingItemDecoration())

            // The divider between the grids is hidden when the main grid is empty. This happens,
            // for example, for a non-Japanese user with isBlockedFlag true and isNotBlocked false.
            if (mainOptionList.adapter?.itemCount == 0) {
                divideTop.visibility = View.GONE
            } else if (subOptionList.adapter?.itemCount == 0) {
                divideTop.visibility = View.GONE
            }

            // ActionClickListener4 receives selector 15 and this fragment; what the click does is
            // decided there.
            showButton.setOnClickListener(ActionClickListener4(15, this))

            // The builder uses the host activity as context and adds no title or buttons, so root
            // is the whole dialog.
            val alertBuilder = AlertDialog.Builder(activity)
            alertBuilder.setView(root)
            alertBuilder.create()
        }
    }
        ?: throw IllegalStateException("")
}
