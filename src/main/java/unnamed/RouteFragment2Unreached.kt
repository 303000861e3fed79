// Kinds/members of RouteFragment2 that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import jp.co.draralor.nrkj.R

/**
 * Members of RouteFragment2 (the saved-route list of another version; nothing creates the
 * fragment) that need MyRouteViewModel, RouteListAdapter and a menu provider, which no file
 * holds; moved here unchanged.
 */
class RouteFragment2Unreached : Fragment() {

    @JvmField
    val viewModelLazy: Lazy<Any?> = lazy(TaskFunction(18, this))

    /**
     * Resolves the lazy on first call; the cast fails if TaskFunction yields any other type.
     */
    fun viewModel(): MyRouteViewModel = viewModelLazy.value as MyRouteViewModel

    override fun onResume() {
        super.onResume()

        // routes is null both when nothing is cached and when the cache holds no item list.
        val routes = if (cachedResult != null) cachedResult!!.items as ArrayList<*>? else null

        // Three outcomes: a cached list is shown directly, a stored id triggers a load through the
        // view model, otherwise an empty state with a zero count and a hint replaces the list.
        if (routes != null) {
            // Failures are only logged, leaving the list and summary as they were.
            try {
                (binding!!.listView as ListView).adapter = RouteListAdapter(requireContext())
                (binding!!.summaryView as TextView).text = String.format(
                    "%s（%s）",
                    getString(R.string.title_saved_route),
                    getString(R.string.hit_count, (cachedResult?.items as ArrayList<*>?)?.size ?: 0)
                )
            } catch (e: Exception) {
                AppHelper.logException(e)
            }
        } else if (AppSettings.hasStorageId()) {
            // binding!! relies on onResume running after onCreateView has set binding.
            MyRouteViewModel.loadRoutes(viewModel(), binding!!, state)
        } else {
            (binding!!.summaryView as TextView).text =
                String.format("%s（%s）", requireContext().getResources().getString(R.string.title_saved_route), requireContext().getResources().getString(R.string.hit_count, 0))
            (binding!!.statusView as TextView).text =
                requireContext().getResources().getString(R.string.save_route_info)
            (binding!!.statusView as TextView).visibility = View.VISIBLE
            (binding!!.listView as ListView).visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so the provider goes away with the view; the third argument
        // limits when it is active.
        requireActivity().addMenuProvider(ActivityClickListener(this, 1), viewLifecycleOwner, Lifecycle.State.RESUMED)
    }
}
