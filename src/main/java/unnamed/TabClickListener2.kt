/*
 * Handles clicks on SearchFragment controls, choosing the action by mode. Mode 0 switches to
 * direct input and mode 1 switches to genre selection; in each case the two layouts are shown or
 * hidden only when the mode actually changes, so a repeated tap does nothing. Any other mode shows
 * the searching message and runs a search.
 */
package unnamed

import jp.co.draralor.nrkj.R
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView

class TabClickListener2(val owner: SearchFragment, val mode: Byte) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0.toByte() -> {
                if (owner.mode != SearchMode.DIRECT) {
                    owner.mode = SearchMode.DIRECT
                    (owner.binding!!.innerLayout as LinearLayout).visibility = LinearLayout.VISIBLE
                    (owner.binding!!.genreLayout as LinearLayout).visibility = LinearLayout.GONE
                }
            }
            1.toByte() -> {
                if (owner.mode != SearchMode.SELECTION) {
                    owner.mode = SearchMode.SELECTION
                    (owner.binding!!.innerLayout as LinearLayout).visibility = LinearLayout.GONE
                    (owner.binding!!.genreLayout as LinearLayout).visibility = LinearLayout.VISIBLE
                    // The query suffix begins with &, so the URL from buildApvUrl is expected to
                    // already carry a query string; the request asks for page 1 of spotgenres.
                    owner.startRequest(
                        String.format(
                            "%s&p=1&list=spotgenres&incs=utf8",
                            AppSettings.buildApvUrl()
                        )
                    )
                }
            }
            else -> {
                ((owner.binding!!.adRoute as AdRouteController).state as TextView).text = owner.requireContext().resources.getString(R.string.msg_searching)
                val imm = owner.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Closes the soft keyboard before searching. When no view has focus, the window
                // token passed is null.
                imm.hideSoftInputFromWindow(owner.requireActivity().currentFocus?.windowToken, 0)
                owner.search()
            }
        }
    }
}
