/*
 * A full-screen dialog fragment that loads the user's registered commuter pass route in the
 * background, shows it as a one-line summary and a block list, and lets the user unregister it.
 * onCreateDialog inflates and themes the view, then starts GetUserCommuterPassTask; its callback
 * either shows an alert that also closes this dialog, or fills the adapter and reveals the result
 * frame. The unregister link opens its prompt only while no fetch task is pending, and confirming
 * runs UnregisterCommuterPassTask, which clears the saved preference on success. Create it through
 * show(), because listener is lateinit and both task callbacks call it.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch

import android.app.Dialog
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.draralor.wnavimodule.R
import jp.co.draralor.wnavimodule.libs.norikae.CommuterPassResult
import jp.co.draralor.wnavimodule.libs.norikae.CommuterPassRouteBlock
import jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile
import jp.co.draralor.wnavimodule.wnavi.theme.ThemeManager

class CommuterPassDialog : DialogFragment() {

    /**
     * Receives true when a registered route was fetched, and false when none is registered or
     * after a successful unregister; other fetch errors do not call it.
     */
    interface Listener {
        fun onUserCommuterPass(status: Boolean)
    }

    /**
     * ユーザーに登録されている経路情報を取得するタスク
     */
    class GetUserCommuterPassTask constructor(
        val callback: (Int) -> Unit
    ) : AsyncTask<Void, Void, Int?>() {

        /**
         * Runs off the main thread and returns the status code that Search reports for the fetch.
         */
        override fun doInBackground(vararg params: Void?): Int? {
            return Search.getUserCommuterPass()
        }

        override fun onPostExecute(result: Int?) {
            // Runs on the main thread after a normal finish; a null result skips the callback, and
            // a cancelled task does not reach this method.
            result?.let(callback)
        }
    }

    /**
     * ユーザーに登録されている経路情報を削除するタスク
     */
    class UnregisterCommuterPassTask constructor(
        val callback: (Int) -> Unit
    ) : AsyncTask<Void, Void, Int?>()
    {
        override fun doInBackground(vararg params: Void?): Int? {
            return Search.unregisterUserCommuterPass()
        }

        override fun onPostExecute(result: Int?) {
            // Same contract as the fetch task: a null status means no callback, and only a
            // non-null code is passed on.
            result?.let(callback)
        }
    }

    private lateinit var listener: Listener
    /**
     * Non-null from the start of the fetch until its callback runs, and the unregister click
     * handler checks it to ignore taps during loading.
     */
    private var getUserCommuterPassTask: GetUserCommuterPassTask? = null
    private lateinit var commuterPassResult: CommuterPassResult

    private lateinit var resultProgress: View
    private lateinit var resultFrame: View
    private lateinit var resultRecyclerView: RecyclerView
    private lateinit var resultAdapter: CommuterPassRouteBlockAdapter
    private lateinit var routeTextView: TextView
    private lateinit var unregisterButton: TextView // 解除ボタン

    /**
     * Builds "A 〜 B 〜 C" style text from the departure of block 0 plus the stations of every
     * even-indexed block from 2 on; an empty list throws at blocks[0].
     */
    private fun createRouteString(
        blocks: ArrayList<CommuterPassRouteBlock>
    ): String
    {
        val str = StringBuilder()
        str.append(blocks[0].departName)
        var i = 2
        while (i < blocks.size) {
            val block = blocks[i]
            val arrive = block.arriveName
            val depart = block.departName
            // Trace: with block 0 departing A, block 2 arriving and departing B, and block 4
            // arriving C with an empty departure, i=2 adds only " 〜 B", i=4 adds only " 〜 C",
            // giving "A 〜 B 〜 C".
            if (arrive != depart) { str.append(" 〜 ").append(arrive) }
            if (!depart.isEmpty()) { str.append(" 〜 ").append(depart) }
            i += 2
        }
        return str.toString()
    }

    // ユーザー経路解除確認プロンプトを表示
    private fun promptUnregisterCommuterPass() {
        AlertDialog.Builder(requireActivity(), R.style.ThemeAppCompatActionDialog)
            .setTitle(R.string.commuter_unregister_title)
            .setMessage(R.string.commuter_unregister_prompt)
            .setPositiveButton(R.string.cmn_ok) { _, _ -> unregisterUserCommuterPass() }
            .setNegativeButton(R.string.cmn_cancel, null)
            .show()
    }

    private fun showUserCommuterPassFailed() {
        val builder = AlertDialog.Builder(requireActivity(), R.style.ThemeAppCompatActionDialog)
        builder.setTitle(R.string.commuter_display_title)
        builder.setMessage(R.string.commuter_user_pass_error)
        // Both the OK button and the dismiss listener close this fragment, so the dialog also
        // closes when the alert is dismissed without pressing OK.
        builder.setPositiveButton(R.string.cmn_ok) {dialog: DialogInterface, which: Int -> dismiss() }
        builder.setOnDismissListener { dialog: DialogInterface? -> dismiss() }
        builder.show()
    }

    private fun showUserCommuterPassNotRegistered() {
        AlertDialog.Builder(requireActivity(), R.style.ThemeAppCompatActionDialog)
            .setTitle(R.string.commuter_display_title)
            .setMessage(R.string.commuter_user_pass_not_available)
            .setPositiveButton(R.string.cmn_ok) { _, _ -> dismiss() }
            .setOnDismissListener { dialog: DialogInterface? -> dismiss() }
            .show()
    }

    // 経路解除を行う
    private fun unregisterUserCommuterPass() {
        // Status 0 counts as success; any other value shows the error message.
        UnregisterCommuterPassTask {
            statusCode: Int ->
            // 経路解除結果を表示する
            val msgId = if (statusCode == 0) R.string.commuter_unregister_success else R.string.commuter_unregister_error
            if (statusCode == 0) {
                // 経路解除成功の場合
                AppPrefFile.setRegisteredCommuterPass(0)
                AppPrefFile.saveSettings()
                listener.onUserCommuterPass(false)
            }

            // Stops before requireActivity, which would throw once the fragment is no longer
            // attached.
            if (!isAdded) return@UnregisterCommuterPassTask
            val builder = AlertDialog.Builder(requireActivity(), R.style.ThemeAppCompatActionDialog)
            builder.setTitle(R.string.commuter_register_title)
            builder.setMessage(msgId)
            builder.setPositiveButton(R.string.cmn_ok, null)
            builder.show()

        }.execute()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = getActivity()

        val view = View.inflate(context, R.layout.commuter_pass_dialog, null)
        // The header back button simply dismisses, which also cancels a pending fetch through
        // onDismiss.
        view.findViewById<View>(R.id.commuter_pass_back)!!.setOnClickListener { dismiss() }

        routeTextView = view.findViewById<TextView>(R.id.commuter_pass_route_text)!!
        // 削除リンク
        unregisterButton = view.findViewById<TextView>(R.id.commuter_pass_unregister)!!
        unregisterButton.setOnClickListener {
            // 取得中は何もしない
            if (getUserCommuterPassTask == null) {
                promptUnregisterCommuterPass() // 削除処理
            }
        }

        resultProgress = view.findViewById<View>(R.id.commuter_pass_progress)!!
        resultFrame = view.findViewById<View>(R.id.commuter_pass_result_frame)!!

        val theme = ThemeManager.getTheme(AppPrefFile.getAppTheme())
        // A theme id above 0 overrides header, route and button colours and the back icon with
        // theme resources; otherwise the layout's own styling stays.
        if (theme.id > 0) {
            view.findViewById<View>(R.id.commuter_pass_header)!!.setBackgroundResource(theme.get("COLOR_PRIMARY"))
            (view.findViewById<View>(R.id.commuter_pass_header_title) as TextView).setTextColor(ContextCompat.getColor(requireActivity(), theme.get("COLOR_ACCENT")))
            view.findViewById<View>(R.id.commuter_pass_header_separator)!!.setBackgroundResource(theme.get("COLOR_SECONDARY_ACCENT"))
            (view.findViewById<View>(R.id.commuter_pass_back) as ImageButton).setImageResource(theme.get("ICON_BACK"))

            view.findViewById<View>(R.id.commuter_pass_route_header)!!.setBackgroundResource(theme.get("COLOR_PRIMARY"))
            routeTextView.setTextColor(ContextCompat.getColor(requireActivity(), theme.get("COLOR_ACCENT")))
            view.findViewById<View>(R.id.commuter_pass_route_separator)!!.setBackgroundResource(theme.get("COLOR_SUGGEST_SEPARATOR"))
            unregisterButton.setTextColor(ContextCompat.getColor(requireActivity(), theme.get("COLOR_ACCENT")))
            unregisterButton.setBackgroundResource(theme.get("BACKGROUND_BUTTON_ACTION"))
        }

        resultAdapter = CommuterPassRouteBlockAdapter(requireActivity(), false)
        resultRecyclerView = view.findViewById<RecyclerView>(R.id.commuter_pass_recycler_view)!!
        resultRecyclerView.setAdapter(resultAdapter)
        resultRecyclerView.setLayoutManager(LinearLayoutManager(getActivity()))

        // Built with the full-screen style and no buttons of its own, so the inflated view
        // provides all controls.
        val dialog = AlertDialog.Builder(requireActivity(), R.style.ThemeAppCompatFullscreen)
            .setView(view)
            .create()

        getUserCommuterPassTask = GetUserCommuterPassTask {
            statusCode: Int ->
            getUserCommuterPassTask = null
            // -333: ユーザーの定期経路が未登録
            if (statusCode == -333) {
                showUserCommuterPassNotRegistered()
                listener.onUserCommuterPass(false)
            } else if (statusCode != 0) {
                // Any non-zero code other than -333 shows the generic failure alert and does not
                // notify the listener.
                showUserCommuterPassFailed()
            } else {
                listener.onUserCommuterPass(true)
                commuterPassResult = Search.getCommuterPassResult()
                // Only the first route is shown; an empty routes list would throw here.
                var route = commuterPassResult.routes[0]
                routeTextView.setText(createRouteString(route.blocks))
                resultAdapter.blocks = route.blocks
                unregisterButton.isEnabled = true
                resultProgress.visibility = View.GONE
                resultFrame.visibility = View.VISIBLE
            }
        }
        // The fetch starts each time the dialog is created, for example again after recreation.
        getUserCommuterPassTask!!.execute()
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cancelling means onPostExecute is skipped, so the callback never touches the views or
        // alerts of a dismissed dialog.
        getUserCommuterPassTask?.cancel(true)
    }

    companion object {
        val TAG: String = "CommuterPassDialog"

        @JvmStatic
        fun show(fm: FragmentManager, listener: Listener) =
            CommuterPassDialog().apply {
                this.listener = listener
            }.show(fm, TAG)
    }
}
