/*
 * Shows a fullscreen dialog that searches commuter-pass fares for a route search, lists the routes
 * it finds and lets the user register one of them. onCreateDialog builds the views and starts a
 * SearchCommuterPassTask. That task's callback reads Search.getCommuterPassResult(), shows only
 * the month options that have costs, fills CommuterPassResultAdapter and expands the route
 * matching routeIndex. Changing the type starts another search, whose result goes through
 * handleSearchResult, and confirming a route starts a RegisterCommuterPassTask.
 * searchCommuterPassTask is non-null while a search runs, which blocks type changes and
 * registration prompts; dismissing the dialog cancels it.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch

import android.app.Dialog
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.view.get
import jp.co.draralor.wnavimodule.R
import jp.co.draralor.wnavimodule.libs.norikae.CommuterPassResult
import jp.co.draralor.wnavimodule.libs.norikae.CommuterPassRoute
import jp.co.draralor.wnavimodule.libs.norikae.RouteSearch
import jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile
import jp.co.draralor.wnavimodule.wnavi.settings.AppSetting
import jp.co.draralor.wnavimodule.wnavi.theme.ThemeManager

/**
 * Instances must come from show in the companion, which sets routeSearch and routeIndex;
 * onCreateDialog reads both, and the lateinit routeSearch throws if it was never set.
 */
class CommuterPassSearchDialogV2 : DialogFragment() {
    /**
     * Matched against the index field of routeSearch.routes to pick the entry expanded after the
     * first search.
     */
    private var routeIndex = -1
    internal lateinit var routeSearch: RouteSearch

    /**
     * Adapter position of the registered commuter pass, or -1 when none is known; it decides which
     * registration prompt text is used.
     */
    private var userCommuterPass = -1

    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var resultFrame: View
    private lateinit var resultRecyclerView: RecyclerView
    private lateinit var resultProgress: View
    private lateinit var resultAdapter: CommuterPassResultAdapter

    private lateinit var commuterPassResult: CommuterPassResult
    /**
     * Each search callback clears this field first, so a non-null value means a search is still
     * running.
     */
    internal var searchCommuterPassTask: SearchCommuterPassTask? = null
    /**
     * Type code in 49..52 as returned by getCommuterType; createTypeString shows 49 as the first
     * commuter_type entry.
     */
    internal var selectedType: Int = 49

    private lateinit var header: TextView
    private lateinit var type: TextView
    private lateinit var typeButton: View
    internal lateinit var typeProgress: View

    private lateinit var selectedMonth: RadioGroup
    private lateinit var threeMonthRadio: RadioButton
    private lateinit var sixMonthRadio: RadioButton
    private lateinit var twelveMonthRadio: RadioButton

    /**
     * Month count parsed from the checked radio button's tag; it stays 0 until a button with a
     * numeric tag is checked.
     */
    private var selectedMonths = 0

    override fun getTheme(): Int {
        return R.style.ThemeAppCompatFullscreen
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = View.inflate(getActivity(), R.layout.commuter_pass_search_dialog_v2, null)

        run {
            val back = view.findViewById<View>(R.id.commuter_pass_back)!!
            back.setOnClickListener { onBackClick(back) }
        }

        // Only themes with an id above 0 recolor the header, title, separator and back icon from
        // the theme's named resources; otherwise the layout's own colors stay.
        val theme = ThemeManager.getTheme(AppPrefFile.getAppTheme())
        if (theme.id > 0) {
            val headerView = view.findViewById<View>(R.id.commuter_pass_header)!!
            val headerTitle = view.findViewById<TextView>(R.id.commuter_pass_header_title)!!
            val separator = view.findViewById<View>(R.id.commuter_pass_header_separator)!!
            val backButton = view.findViewById<ImageButton>(R.id.commuter_pass_back)!!
            headerView.setBackgroundResource(theme["COLOR_PRIMARY"])
            headerTitle.setTextColor(ContextCompat.getColor(requireActivity(), theme["COLOR_ACCENT"]))
            separator.setBackgroundResource(theme["COLOR_SECONDARY_ACCENT"])
            backButton.setImageResource(theme["ICON_BACK"])
        }

        header = view.findViewById<TextView>(R.id.commuter_pass_header_title)!!
        header.text = getString(
            R.string.route_summary,
            routeSearch.fromPoint.name,
            routeSearch.toPoint.name
        )

        type = view.findViewById<TextView>(R.id.commuter_type)!!
        type.text = createTypeString(selectedType)

        typeButton = view.findViewById<View>(R.id.commuter_type_change)!!
        typeButton.setOnClickListener { onTypeButtonClick(typeButton) }
        typeProgress = view.findViewById<View>(R.id.commuter_pass_type_progress)!!

        selectedMonth = view.findViewById<RadioGroup>(R.id.commuter_pass_selected_month)!!
        // Each radio button carries its month count as a string tag; a tag that is not an integer
        // leaves selectedMonths and the adapter unchanged.
        selectedMonth.setOnCheckedChangeListener { _, checkedId ->
            val button = selectedMonth.findViewById<View>(checkedId)!!
            val months = (button.tag as String).toIntOrNull()
            if (months != null) {
                selectedMonths = months
                resultAdapter.months = selectedMonths
            }
        }
        threeMonthRadio = view.findViewById<RadioButton>(R.id.commuter_pass_three_radio)!!
        sixMonthRadio = view.findViewById<RadioButton>(R.id.commuter_pass_six_radio)!!
        twelveMonthRadio = view.findViewById<RadioButton>(R.id.commuter_pass_twelve_radio)!!

        resultProgress = view.findViewById<View>(R.id.commuter_pass_progress)!!
        resultFrame = view.findViewById<View>(R.id.commuter_pass_result_frame)!!

        // The first callback scrolls an entry to the top of the list. The second ignores route
        // taps while a search runs, and picks the prompt text by whether a pass is already
        // registered.
        resultAdapter = CommuterPassResultAdapter(
            requireActivity(),
            { position -> layoutManager.scrollToPositionWithOffset(position, 0) },
            { route -> if (searchCommuterPassTask == null) promptRegisterCommuterPass(route, userCommuterPass != -1) }
        )
        resultRecyclerView = view.findViewById<RecyclerView>(R.id.commuter_pass_recycler_view)!!
        resultRecyclerView.setAdapter(resultAdapter)
        layoutManager = LinearLayoutManager(requireActivity())
        resultRecyclerView.setLayoutManager(layoutManager)
        resultRecyclerView.addItemDecoration(
            DividerItemDecoration(
                requireActivity(),
                layoutManager.getOrientation()
            )
        )

        val dialog = AlertDialog.Builder(requireActivity(), R.style.ThemeAppCompatFullscreen)
            .setView(view)
            .create()

        // First search: a failure passes forceClose, so closing the error also closes this dialog,
        // because there is no list to show yet.
        val task = SearchCommuterPassTask(routeSearch, selectedType) { code, registeredRoute ->
            searchCommuterPassTask = null
            if (code != 0) {
                showCommuterPassSearchFailed(true)
            } else {
                commuterPassResult = Search.getCommuterPassResult()
                // The 3, 6 and 12 month buttons follow hasCostFor(1), (2) and (3). Hiding one
                // changes which button gets the rounded right end in adjustRadioGroup.
                threeMonthRadio.visibility = if (commuterPassResult.hasCostFor(1)) View.VISIBLE else View.GONE
                sixMonthRadio.visibility = if (commuterPassResult.hasCostFor(2)) View.VISIBLE else View.GONE
                twelveMonthRadio.visibility = if (commuterPassResult.hasCostFor(3)) View.VISIBLE else View.GONE
                adjustRadioGroup()

                resultAdapter.routes = commuterPassResult.routes

                // registeredRoute is non-null only when the task captured a registered pass before
                // searching; its position in the new result marks the adapter.
                if (registeredRoute != null) {
                    userCommuterPass = commuterPassResult.getCommuterPosition(registeredRoute)
                    resultAdapter.registered = userCommuterPass
                }

                // When getPosition returns -1, nothing is expanded or scrolled. Otherwise the list
                // scrolls with a 40 pixel offset from the top.
                val route = routeSearch.routes.firstOrNull { it.index == routeIndex }
                val position = commuterPassResult.getPosition(route!!)
                if (position != -1) {
                    resultAdapter.toggle(position)
                    layoutManager.scrollToPositionWithOffset(position * 2, 40)
                }

                // The progress view is swapped for the list only on success.
                resultProgress.visibility = View.GONE
                resultFrame.visibility = View.VISIBLE
            }
        }
        searchCommuterPassTask = task
        task.execute()

        return dialog
    }

    /**
     * Only child 1's visibility decides between the single and the left background for child 0.
     * Example: with the twelve-month button hidden, child 0 gets the left background, and the
     * loop, scanning from the end, skips child 2 and gives child 1 the right one. With children 1
     * and 2 hidden, child 0 gets the single background.
     */
    private fun adjustRadioGroup() {
        val first = selectedMonth[0]
        if (selectedMonth[1].visibility == View.GONE) {
            first.setBackgroundResource(R.drawable.xml_long_radio_button_single)
        } else {
            first.setBackgroundResource(R.drawable.xml_long_radio_button_left)

            // The last visible button gets the right-hand background
            for (i in selectedMonth.childCount - 1 downTo 0) {
                val view = selectedMonth[i]
                if (view.visibility == View.VISIBLE) {
                    view.setBackgroundResource(R.drawable.xml_long_radio_button_right)
                    break
                }
            }
        }
    }

    private fun onBackClick(view: View?) {
        dismiss()
    }

    /**
     * Reached only from the first search's failure, where confirming the error closes this dialog.
     */
    private fun onSearchFailedOk(di: DialogInterface, which: Int) {
        dismiss()
    }

    /**
     * Returns at once while a search runs. The new type is stored before the search starts, and
     * typeProgress is shown instead of the full-list progress, so the old results stay visible in
     * the meantime.
     */
    private fun onTypeButtonClick(button: View?) {
        if (searchCommuterPassTask != null) return
        promptTypeSelector { which ->
            selectedType = getCommuterType(which)
            typeProgress.visibility = View.VISIBLE
            searchCommuterPassTask = SearchCommuterPassTask(routeSearch, selectedType) { code, registeredRoute ->
                searchCommuterPassTask = null
                handleSearchResult(code)
                if (code == 0 && registeredRoute != null) {
                    // The registered route is looked up again in the new results, as after the
                    // first search.
                    userCommuterPass = commuterPassResult.getCommuterPosition(registeredRoute)
                    resultAdapter.registered = userCommuterPass
                }
                typeProgress.visibility = View.GONE
            }
            searchCommuterPassTask?.execute()
        }
    }

    /**
     * Maps type codes to commuter_type entries. Codes 50, 51 and 52 give indexes 1 to 3, and 49 or
     * any other code gives 0. For example, 51 inserts the third entry into commuter_suffix.
     */
    private fun createTypeString(commuterType: Int): String {
        var index = 0
        when (commuterType) {
            50 -> index = 1
            51 -> index = 2
            52 -> index = 3
            else -> {
            }
        }
        val strings = resources.getStringArray(R.array.commuter_type)
        return getString(
            R.string.commuter_suffix,
            strings[index]
        )
    }

    /**
     * Converts a row of the type selector to a code: row 2 gives 51, and any row outside 0..3
     * falls back to 49.
     */
    internal fun getCommuterType(which: Int): Int {
        when (which) {
            3 -> return 52
            2 -> return 51
            1 -> return 50
            0 -> return 49
        }
        return 49
    }

    /**
     * Handles searches after the first. A failure shows a closable error and leaves the previous
     * list, month options and type label in place; a success refreshes all three from the new
     * result.
     */
    internal fun handleSearchResult(result: Int) {
        if (result != 0) {
            showCommuterPassSearchFailed()
        } else {
            commuterPassResult = Search.getCommuterPassResult()
            threeMonthRadio.visibility = if (commuterPassResult.hasCostFor(1)) View.VISIBLE else View.GONE
            sixMonthRadio.visibility = if (commuterPassResult.hasCostFor(2)) View.VISIBLE else View.GONE
            twelveMonthRadio.visibility = if (commuterPassResult.hasCostFor(3)) View.VISIBLE else View.GONE
            adjustRadioGroup()

            resultAdapter.routes = commuterPassResult.routes
            type.text = createTypeString(selectedType)
        }
    }

    /**
     * route is the adapter's route position; it is used only if the user presses OK.
     */
    private fun promptRegisterCommuterPass(route: Int, hasRegistered: Boolean) {
        val messageId =
            if (hasRegistered) R.string.commuter_register_prompt_has_registered else R.string.commuter_register_prompt

        val builder = AlertDialog.Builder(requireActivity(), R.style.ThemeAppCompatActionDialog)
            .setTitle(R.string.commuter_register_title)
            .setMessage(messageId)
            .setPositiveButton(R.string.cmn_ok) { _, _ -> registerUserCommuterPass(route) }
            .setNegativeButton(R.string.cmn_cancel, null)

        builder.show()
    }

    /**
     * which is the tapped row of commuter_type, in the same order that getCommuterType and
     * createTypeString use.
     */
    private fun promptTypeSelector(callback: (Int) -> Unit) {
        val builder = AlertDialog.Builder(requireActivity(), R.style.ThemeAppCompatActionDialog)
            .setTitle(R.string.commuter_type_title)
            .setItems(R.array.commuter_type) { _, which ->
                callback(which)
            }
        builder.show()
    }

    /**
     * Uses typeProgress as its busy indicator. On result 0 the registered flag is saved to
     * preferences and the settings are reloaded before the adapter marks route as registered.
     */
    private fun registerUserCommuterPass(route: Int) {
        typeProgress.visibility = View.VISIBLE
        RegisterCommuterPassTask(route, routeSearch) { result ->
            typeProgress.visibility = View.GONE
            if (result == 0) {
                AppPrefFile.setRegisteredCommuterPass(1)
                AppPrefFile.saveSettings()
                AppSetting.reinit()
                userCommuterPass = route
                resultAdapter.registered = userCommuterPass
            }

            // A dialog closed while the registration ran still keeps its result above; the message
            // is shown only by a dialog that is still open.
            if (!isAdded) return@RegisterCommuterPassTask
            val message = if (result == 0)
                getString(R.string.commuter_register_success)
            else
                getString(R.string.commuter_register_error)

            val builder = AlertDialog.Builder(requireActivity(), R.style.ThemeAppCompatActionDialog)
                .setTitle(R.string.commuter_register_title)
                .setMessage(message)
                .setPositiveButton(R.string.cmn_ok, null)
            builder.show()
        }.execute()
    }

    /**
     * With forceClose, both OK and cancelling the error dismiss this dialog; without it, only the
     * error closes and this dialog stays open.
     */
    private fun showCommuterPassSearchFailed(forceClose: Boolean = false) {
        val dialog = AlertDialog.Builder(requireActivity(), R.style.ThemeAppCompatActionDialog)
            .setTitle(R.string.commuter_search_title)
            .setMessage(R.string.commuter_search_error)

        if (forceClose) {
            dialog.setPositiveButton(R.string.cmn_ok) { di, which -> onSearchFailedOk(di, which) }
            dialog.setOnCancelListener(DialogInterface.OnCancelListener { dismiss() })
        } else {
            dialog.setPositiveButton(R.string.cmn_ok, null)
        }

        dialog.show()
    }

    /**
     * Cancelling the AsyncTask means its onPostExecute, and so the callback, does not run after
     * dismissal. A running RegisterCommuterPassTask is not held in a field and is not cancelled
     * here.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        searchCommuterPassTask?.cancel(true)
    }

    companion object {
        val TAG: String = CommuterPassSearchDialogV2::class.java.simpleName

        /**
         * Sets both fields before show, so they are in place when onCreateDialog runs.
         */
        @JvmStatic
        fun show(fm: FragmentManager, routeSearch: RouteSearch, routeIndex: Int) {
            val v = CommuterPassSearchDialogV2()
            v.routeIndex = routeIndex
            v.routeSearch = routeSearch
            v.show(fm, TAG)
        }
    }

    /**
     * type is the commuter type code passed to Search.searchCommuterPass; the callback receives
     * that call's code and the captured registered route.
     */
    class SearchCommuterPassTask(private val routeSearch: RouteSearch, val type: Int, val callback: (Int, CommuterPassRoute?) -> Unit) : AsyncTask<Void, Void, Int?>() {
        private var userRoute: CommuterPassRoute? = null

        /**
         * When Search.getUserCommuterPass() returns 0, the first route of the result held before
         * this search is captured, so the callback can find it again in the new result.
         */
        override fun doInBackground(vararg params: Void?): Int? {
            if (Search.getUserCommuterPass() == 0) {
                userRoute = Search.getCommuterPassResult().routes[0]
            }
            return Search.searchCommuterPass(routeSearch, type)
        }

        /**
         * The callback runs only for a non-null result.
         */
        override fun onPostExecute(result: Int?) {
            if (result != null) {
                callback(result, userRoute)
            }
        }
    }

    /**
     * index is the route position to register, and result is the route search it belongs to. The
     * callback gets the code from Search.registerUserCommuterPass, where registerUserCommuterPass
     * treats 0 as success.
     */
    class RegisterCommuterPassTask(private val index: Int, private val result: RouteSearch, val callback: (Int) -> Unit) : AsyncTask<Void, Void, Int?>() {
        override fun doInBackground(vararg params: Void): Int? {
            return Search.registerUserCommuterPass(index, result)
        }

        override fun onPostExecute(result: Int?) {
            if (result != null) {
                callback(result)
            }
        }
    }
}
