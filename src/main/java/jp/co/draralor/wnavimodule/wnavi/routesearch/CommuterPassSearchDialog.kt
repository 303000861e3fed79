/*
 * Shows a full-screen dialog that looks up commuter-pass fares for one route of an existing
 * RouteSearch, picked by routeIndex, and lets the user change the pass type, pick a period and
 * register the pass. The companion show sets routeSearch and routeIndex, and then onCreateDialog
 * binds the views and starts the first SearchCommuterPassTask. Each search reports a result code
 * on the main thread, and a code of 0 fills the route text, block list and period costs. While
 * searchCommuterPassTask is non-null, the type and register buttons ignore taps, and dismissing
 * the dialog cancels the running task.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.draralor.wnavimodule.R
import jp.co.draralor.wnavimodule.libs.norikae.CommuterPassResult
import jp.co.draralor.wnavimodule.libs.norikae.CommuterPassRoute
import jp.co.draralor.wnavimodule.libs.norikae.CommuterPassRouteBlock
import jp.co.draralor.wnavimodule.libs.norikae.RouteSearch
import jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile
import jp.co.draralor.wnavimodule.wnavi.settings.AppSetting
import jp.co.draralor.wnavimodule.wnavi.theme.ThemeManager
import kotlin.jvm.JvmStatic

class CommuterPassSearchDialog : DialogFragment() {

    lateinit var routeSearch: RouteSearch
    lateinit var typeProgress: View
    lateinit var registerButton: View

    /**
     * Index of the route inside routeSearch that this dialog covers. It stays -1 until the
     * companion show sets it, and both search callbacks match it against each route's index.
     */
    private var routeIndex = -1
    private var commuterIndex = -1
    private var selectedMonths = 0
    /**
     * Filled in onCreateDialog in the order one, three, six and twelve months, so positions 0 to 3
     * line up with the cost lists and with the costs array indexes.
     */
    private val radios = ArrayList<RadioButton>()
    private val costs = ArrayList<TextView>()

    /**
     * Pass type code sent to each search. The default of 49 is the code that getCommuterType
     * returns for list position 0, which createTypeString maps back to array entry 0.
     */
    var selectedType = 49

    private lateinit var titleTextView: TextView
    private lateinit var routeTextView: TextView
    private lateinit var typeTextView: TextView
    private lateinit var typeButton: View

    private lateinit var resultProgress: View
    private lateinit var resultFrame: View
    private lateinit var resultAdapter: CommuterPassRouteBlockAdapter
    private lateinit var resultRecyclerView: RecyclerView

    private lateinit var oneMonthRadio: RadioButton
    private lateinit var threeMonthRadio: RadioButton
    private lateinit var sixMonthRadio: RadioButton
    private lateinit var twelveMonthRadio: RadioButton

    private lateinit var groupSixMonth: View
    private lateinit var groupTwelveMonth: View

    private lateinit var commuterPassOneMonth: TextView
    private lateinit var commuterPassThreeMonth: TextView
    private lateinit var commuterPassSixMonth: TextView
    private lateinit var commuterPassTwelveMonth: TextView

    private lateinit var commuterPassResult: CommuterPassResult

    /**
     * Non-null only from the moment a search starts until its callback clears it. The buttons
     * check it to block a second search or a registration while a search is still running.
     */
    var searchCommuterPassTask: SearchCommuterPassTask? = null

    /**
     * 定期券経路ブロックから表示用の経路文字列を作成
     */
    private fun createRouteString(blocks: ArrayList<CommuterPassRouteBlock>): String {

        val routeBuilder = StringBuilder()

        // 駅名の重複を除外して経路文字列を生成
        routeBuilder.append(blocks[0].departName)
        // Block 0 gives the first station. After that only the even positions are read, starting
        // at 2, so odd positions never add text. For example, with [A→…, x, C→D, y, E→""] the
        // result is "A 〜 C 〜 D 〜 E". At least one block is required, because blocks[0] is read
        // unconditionally.
        var index = 2
        while (index < blocks.size) {

            val block = blocks[index]
            val arrive = block.arriveName
            val depart = block.departName

            // The arrival name is skipped when it equals the departure name, so a station shared
            // by both ends is written only once. For example, B→B adds only " 〜 B".
            if (arrive != depart) {
                routeBuilder.append(" \u301c ")
                routeBuilder.append(arrive)
            }
            // An empty departure name marks the last leg, so only its arrival name is appended.
            if (depart.isNotEmpty()) {
                routeBuilder.append(" \u301c ")
                routeBuilder.append(depart)
            }

            index += 2
        }

        return routeBuilder.toString()
    }

    /**
     * 定期券種別を表す文字列を生成
     */
    private fun createTypeString(commuterType: Int): String {

        // Undoes getCommuterType. For example, code 51 comes from list position 2 and maps back to
        // commuter_type[2], while 49 and any unknown code fall back to entry 0.
        val typeIndex = when (commuterType) {
            50 -> 1
            51 -> 2
            52 -> 3
            else -> 0
        }

        val commuterTypes = resources.getStringArray(R.array.commuter_type)
        return getString(R.string.commuter_suffix, commuterTypes[typeIndex])
    }

    /**
     * 定期券経路を画面に表示
     */
    private fun displayCommuterRoute(commuterRoute: CommuterPassRoute) {

        routeTextView.text = createRouteString(commuterRoute.blocks)
        typeTextView.text = createTypeString(selectedType)

        resultAdapter.blocks = commuterRoute.blocks

        // The costs are read through commuterIndex rather than from commuterRoute. Callers must
        // therefore set commuterIndex to the index of commuterRoute before calling, as
        // handleSearchResult does. At least four cost entries are expected.
        val costs = (commuterPassResult.routes[commuterIndex] as CommuterPassRoute).costs

        commuterPassOneMonth.text = getString(R.string.commuter_cost, costs[0])
        commuterPassThreeMonth.text = getString(R.string.commuter_cost, costs[1])
        commuterPassSixMonth.text = getString(R.string.commuter_cost, costs[2])
        commuterPassTwelveMonth.text = getString(R.string.commuter_cost, costs[3])

        // A period whose cost is 0 or less has its whole row hidden, while the one-month and
        // three-month rows always stay visible.
        if (costs[2] > 0) {
            groupSixMonth.visibility = View.VISIBLE
        } else {
            groupSixMonth.visibility = View.GONE
        }

        if (costs[3] > 0) {
            groupTwelveMonth.visibility = View.VISIBLE
        } else {
            groupTwelveMonth.visibility = View.GONE
        }

        resultProgress.visibility = View.GONE
        resultFrame.visibility = View.VISIBLE
    }

    /**
     * 月数RadioButtonのTagから月数を取得し、選択状態を更新
     */
    private fun updateMonth(tagString: String) {

        // The parsed tag does two jobs: it becomes the adapter's month value, and it is used as a
        // list position. Only the radio button and cost text at that position are checked, enabled
        // and bolded. A tag that is not a number changes nothing.
        tagString.toIntOrNull()?.let {

            resultAdapter.months = it

            selectedMonths = it

            radios.forEachIndexed { index, radioButton ->
                radioButton.isChecked = (index == it)
            }

            costs.forEachIndexed { index, textView ->
                textView.isEnabled = (index == it)
                textView.typeface = if (index == it) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            }
        }
    }

    /**
     * 定期券種別を取得
     */
    fun getCommuterType(position: Int): Int = when (position) {
        // Positions follow the order of the commuter_type array shown by promptTypeSelector. Any
        // other position falls back to 49, the same as position 0.
        0 -> 49
        1 -> 50
        2 -> 51
        3 -> 52
        else -> 49
    }

    /**
     * 定期券種別変更後の検索結果を処理
     */
    fun handleSearchResult(resultCode: Int) {

        // Runs after a pass-type change. Unlike the first search in onCreateDialog, a missing
        // route or a failed search only shows a message, and the dialog stays open with its
        // earlier contents.
        if (resultCode == 0) {

            // 結果を取得
            commuterPassResult = Search.getCommuterPassResult()

            // 選択された経路を取得
            val route = routeSearch.getRoutes().firstOrNull { it.index == routeIndex }!!

            // 選択された経路に対応する定期券の順序を取得
            val index = commuterPassResult.getPosition(route)
            // When the route is not found, commuterIndex keeps its earlier value, so a later
            // registration still uses the last route that was found.
            if (index != -1) {

                commuterIndex = index

                // 今の値を設定
                displayCommuterRoute(commuterPassResult.routes[index] as CommuterPassRoute)

            } else {
                // 選択された経路がない場合
                showCommuterPassNotFound()
            }

        } else {
            // 検索自体に失敗
            showCommuterPassSearchFailed()
        }
    }

    /**
     * 定期券登録確認表示
     */
    private fun promptRegisterCommuterPass() {
        // Registration starts only from the OK button. Cancel just closes the prompt.
        AlertDialog
                .Builder(requireActivity(), R.style.ThemeAppCompatActionDialog)
                .setTitle(R.string.commuter_register_title)
                .setMessage(R.string.commuter_register_prompt)
                .setPositiveButton(R.string.cmn_ok) { _, _ -> registerUserCommuterPass() }
                .setNegativeButton(R.string.cmn_cancel, null)
                .show()
    }

    /**
     * 定期券種別選択表示
     */
    private fun promptTypeSelector(callback: (Int) -> Unit) {
        AlertDialog
                .Builder(requireActivity(), R.style.ThemeAppCompatActionDialog)
                .setTitle(R.string.commuter_type_title)
                .setItems(R.array.commuter_type) { _, position ->
                    callback(position)
                }
                .show()
    }

    /**
     * 定期券登録
     */
    private fun registerUserCommuterPass() {

        // commuterIndex is read here, when the task is built, so a search that finishes afterwards
        // does not change what this task sends.
        val dialogTask = RegisterCommuterPassTask(
                commuterIndex, routeSearch
        ) { result ->

            if (result == 0) {
                // The registered flag is saved and the settings reloaded even when the fragment is
                // no longer attached, so a successful registration is kept after the dialog
                // closes.
                AppPrefFile.setRegisteredCommuterPass(1)
                AppPrefFile.saveSettings()
                AppSetting.reinit()
            }

            // requireActivity throws once the fragment is detached, so the result alert is skipped
            // in that case.
            if (!isAdded) return@RegisterCommuterPassTask

            val message = if (result == 0)
                getString(R.string.commuter_register_success)
            else
                getString(R.string.commuter_register_error)

            AlertDialog
                    .Builder(requireActivity(), R.style.ThemeAppCompatActionDialog)
                    .setTitle(R.string.commuter_register_title)
                    .setMessage(message)
                    .setPositiveButton(R.string.cmn_ok, null)
                    .show()
        }

        dialogTask.execute()
    }

    /**
     * 定期券がないメッセージを表示
     */
    private fun showCommuterPassNotFound(forceClose: Boolean = false) {

        val dialog = AlertDialog
                .Builder(requireActivity(), R.style.ThemeAppCompatActionDialog)
                .setTitle(R.string.commuter_search_title)
                .setMessage(R.string.commuter_search_not_found)

        // With forceClose, the commuter dialog also closes however the alert itself is closed,
        // through OK, back or a tap outside, because both the button and the dismiss listener call
        // dismiss().
        if (forceClose) {
            dialog.setPositiveButton(R.string.cmn_ok) { _, _ -> dismiss() }
            dialog.setOnDismissListener { dismiss() }
        } else {
            dialog.setPositiveButton(R.string.cmn_ok, null)
        }

        dialog.show()
    }

    /**
     * 定期券検索失敗メッセージを表示
     */
    private fun showCommuterPassSearchFailed(forceClose: Boolean = false) {

        val dialog = AlertDialog
                .Builder(requireActivity(), R.style.ThemeAppCompatActionDialog)
                .setTitle(R.string.commuter_search_title)
                .setMessage(R.string.commuter_search_error)

        if (forceClose) {
            dialog.setPositiveButton(R.string.cmn_ok) { _, _ -> dismiss() }
            dialog.setOnDismissListener { dismiss() }
        } else {
            dialog.setPositiveButton(R.string.cmn_ok, null)
        }

        dialog.show()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // レイアウトを膨らませる
        val dialogContent = View.inflate(activity, R.layout.commuter_pass_search_dialog, null)

        // ヘッダの要素を取得
        dialogContent.findViewById<View>(R.id.commuter_pass_back)!!.setOnClickListener { dismiss() }
        // Fails with an uninitialized-property error unless routeSearch has already been set,
        // which the companion show does before showing the fragment.
        titleTextView = dialogContent.findViewById<TextView>(R.id.commuter_pass_header_title)!!
        titleTextView.text = getString(R.string.commuter_register, routeSearch.searchedDatetime)

        // 経路の要素を取得
        routeTextView = dialogContent.findViewById<TextView>(R.id.commuter_pass_route_text)!!

        // 定期券種別の要素を取得
        typeTextView = dialogContent.findViewById<TextView>(R.id.commuter_type)!!
        typeTextView.text = createTypeString(selectedType)
        typeProgress = dialogContent.findViewById<View>(R.id.commuter_pass_type_progress)!!
        typeButton = dialogContent.findViewById<View>(R.id.commuter_type_change)!!
        typeButton.setOnClickListener {
            // This check also blocks taps during the first search, which onCreateDialog starts at
            // its end.
            if (searchCommuterPassTask == null) {
                promptTypeSelector {
                    selectedType = getCommuterType(it)
                    // The register button is disabled while the search runs and is enabled again
                    // in the callback whatever the result code, after handleSearchResult has
                    // updated the display.
                    registerButton.isEnabled = false
                    typeProgress.visibility = View.VISIBLE
                    searchCommuterPassTask = SearchCommuterPassTask(routeSearch, selectedType) {
                        searchCommuterPassTask = null
                        handleSearchResult(it)
                        registerButton.isEnabled = true
                        typeProgress.visibility = View.GONE
                    }
                    searchCommuterPassTask?.execute()
                }
            }
        }

        // 定期券申込ボタンを取得
        registerButton = dialogContent.findViewById<View>(R.id.commuter_pass_register)!!
        // registerButton is only enabled once a search has succeeded (see the callback below), and
        // taps are also ignored while any search is running.
        registerButton.setOnClickListener {
            if (searchCommuterPassTask == null) {
                promptRegisterCommuterPass()
            }
        }

        // 6ヶ月・12ヶ月のグループの要素を取得
        groupSixMonth = dialogContent.findViewById<View>(R.id.commuter_pass_six_group)!!
        groupTwelveMonth = dialogContent.findViewById<View>(R.id.commuter_pass_twelve_group)!!

        // 各期間の選択用のRadioButtonの要素を取得
        oneMonthRadio = dialogContent.findViewById<RadioButton>(R.id.commuter_pass_one_radio)!!
        // Each radio button's tag must be a String, or the cast throws. The tag's numeric value is
        // what updateMonth uses as the position.
        oneMonthRadio.setOnClickListener {
            updateMonth(it.tag as String)
        }
        threeMonthRadio = dialogContent.findViewById<RadioButton>(R.id.commuter_pass_three_radio)!!
        threeMonthRadio.setOnClickListener {
            updateMonth(it.tag as String)
        }
        sixMonthRadio = dialogContent.findViewById<RadioButton>(R.id.commuter_pass_six_radio)!!
        sixMonthRadio.setOnClickListener {
            updateMonth(it.tag as String)
        }
        twelveMonthRadio = dialogContent.findViewById<RadioButton>(R.id.commuter_pass_twelve_radio)!!
        twelveMonthRadio.setOnClickListener {
            updateMonth(it.tag as String)
        }

        radios.apply {
            add(oneMonthRadio)
            add(threeMonthRadio)
            add(sixMonthRadio)
            add(twelveMonthRadio)
        }

        // 進捗状況と進捗状況に応じた表示とする要素を取得
        resultProgress = dialogContent.findViewById<View>(R.id.commuter_pass_progress)!!
        resultFrame = dialogContent.findViewById<View>(R.id.commuter_pass_result_frame)!!

        commuterPassOneMonth = dialogContent.findViewById<TextView>(R.id.commuter_pass_one_text)!!
        commuterPassThreeMonth = dialogContent.findViewById<TextView>(R.id.commuter_pass_three_text)!!
        commuterPassSixMonth = dialogContent.findViewById<TextView>(R.id.commuter_pass_six_text)!!
        commuterPassTwelveMonth = dialogContent.findViewById<TextView>(R.id.commuter_pass_twelve_text)!!

        costs.apply {
            add(commuterPassOneMonth)
            add(commuterPassThreeMonth)
            add(commuterPassSixMonth)
            add(commuterPassTwelveMonth)
        }

        // テーマが設定されている場合は色を変更
        val theme = ThemeManager.getTheme(AppPrefFile.getAppTheme())
        // A theme id of 0 or less keeps the layout's own colours. Otherwise, each value looked up
        // by key from the theme is used directly as a resource id for a colour or icon.
        if (theme.id > 0) {
            val header = dialogContent.findViewById<View>(R.id.commuter_pass_header)!!
            val headerTitle = dialogContent.findViewById<TextView>(R.id.commuter_pass_header_title)!!
            val headerSeparator = dialogContent.findViewById<View>(R.id.commuter_pass_header_separator)!!
            val backButton = dialogContent.findViewById<ImageButton>(R.id.commuter_pass_back)!!

            header.setBackgroundResource(theme["COLOR_PRIMARY"])
            headerTitle.setTextColor(ContextCompat.getColor(requireActivity(), theme["COLOR_ACCENT"]))
            headerSeparator.setBackgroundResource(theme["COLOR_SECONDARY_ACCENT"])
            backButton.setImageResource(theme["ICON_BACK"])

            val routeHeader = dialogContent.findViewById<View>(R.id.commuter_pass_route_header)!!
            val routeSeparator = dialogContent.findViewById<View>(R.id.commuter_pass_route_separator)!!

            routeHeader.setBackgroundResource(theme["COLOR_PRIMARY"])
            routeTextView.setTextColor(ContextCompat.getColor(requireActivity(), theme["COLOR_ACCENT"]))
            routeSeparator.setBackgroundResource(theme["COLOR_SUGGEST_SEPARATOR"])
        }

        // 結果を表すRecyclerViewのAdapterを作成
        resultAdapter = CommuterPassRouteBlockAdapter(requireActivity())

        resultRecyclerView = dialogContent.findViewById<RecyclerView>(R.id.commuter_pass_recycler_view)!!
        resultRecyclerView.setAdapter(resultAdapter)
        resultRecyclerView.setLayoutManager(LinearLayoutManager(requireActivity()))

        // ダイアログを作成
        val dialog = AlertDialog
                .Builder(requireActivity(), R.style.ThemeAppCompatFullscreen)
                .setView(dialogContent)
                .create()

        // 検索を行う
        searchCommuterPassTask = SearchCommuterPassTask(routeSearch, selectedType) {

            // Cleared first, so the buttons respond again whatever the outcome below.
            searchCommuterPassTask = null

            // The inner firstOrNull lambda's `it` is a route and shadows the result code; the
            // result code is only checked at this line.
            if (it == 0) {

                // 結果を取得
                commuterPassResult = Search.getCommuterPassResult()

                // 選択された経路を取得
                val route = routeSearch.getRoutes().firstOrNull { it.index == routeIndex }!!

                // 選択された経路に対応する定期券の順序を取得
                val index = commuterPassResult.getPosition(route)
                if (index != -1) {

                    // commuterIndex is set after each successful search. It stays -1 until then
                    // and is what registration sends.
                    commuterIndex = index

                    // This repeats what displayCommuterRoute does, except that the type text is
                    // left as set earlier in onCreateDialog and the register button is enabled.
                    val commuterRoute = commuterPassResult.routes[index] as CommuterPassRoute

                    // 今の値を設定
                    routeTextView.text = createRouteString(commuterRoute.blocks)
                    resultAdapter.blocks = commuterRoute.blocks

                    val costs = commuterRoute.costs

                    commuterPassOneMonth.text = getString(R.string.commuter_cost, costs[0])
                    commuterPassThreeMonth.text = getString(R.string.commuter_cost, costs[1])
                    commuterPassSixMonth.text = getString(R.string.commuter_cost, costs[2])
                    commuterPassTwelveMonth.text = getString(R.string.commuter_cost, costs[3])

                    if (costs[2] > 0) {
                        groupSixMonth.visibility = View.VISIBLE
                    } else {
                        groupSixMonth.visibility = View.GONE
                    }

                    if (costs[3] > 0) {
                        groupTwelveMonth.visibility = View.VISIBLE
                    } else {
                        groupTwelveMonth.visibility = View.GONE
                    }

                    // The register button becomes usable only through a first search that succeeds
                    // and finds the route.
                    registerButton.isEnabled = true
                    resultProgress.visibility = View.GONE
                    resultFrame.visibility = View.VISIBLE

                } else {
                    // 選択された経路がない場合
                    showCommuterPassNotFound(true)
                }

            } else {
                // 検索自体に失敗
                showCommuterPassSearchFailed(true)
            }
        }

        searchCommuterPassTask?.execute()

        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // AsyncTask.cancel stops onPostExecute from running, so no callback touches the views
        // after the dialog has been dismissed.
        searchCommuterPassTask?.cancel(true)
    }

    companion object {

        val TAG = "CommuterPassSearchDialog"

        @JvmStatic
        fun show(fm: FragmentManager, routeSearch: RouteSearch, routeIndex: Int) {
            CommuterPassSearchDialog().apply {
                this.routeIndex = routeIndex
                this.routeSearch = routeSearch
            }.show(fm, TAG)
        }
    }

    /**
     * Runs the fare search for the given type off the main thread. The callback receives its
     * result code on the main thread, and 0 means success.
     */
    class SearchCommuterPassTask(
            private val routeSearch: RouteSearch,
            val type: Int,
            val callback: (Int) -> Unit
    ) : AsyncTask<Void, Void, Int>() {

        override fun doInBackground(vararg params: Void): Int {
            return Search.searchCommuterPass(routeSearch, type)
        }

        override fun onPostExecute(result: Int?) {
            // The callback runs only when the result is non-null.
            result?.run {
                callback(this)
            }
        }
    }

    /**
     * Sends the pass registration for index off the main thread and returns its result code to the
     * callback on the main thread. In this file, 0 is treated as success.
     */
    class RegisterCommuterPassTask(
            private val index: Int,
            private val result: RouteSearch,
            val callback: (Int) -> Unit
    ) : AsyncTask<Void, Void, Int>() {

        override fun doInBackground(vararg params: Void): Int {
            return Search.registerUserCommuterPass(index, result)
        }

        override fun onPostExecute(result: Int?) {
            result?.run {
                callback(this)
            }
        }
    }
}
