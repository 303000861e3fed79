package unnamed

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import jp.co.draralor.nrkj.R
import kotlinx.coroutines.Dispatchers

/**
 * Options menu of a history list (kind 2: the search history, CursorListFragment), as the old
 * history screen had it: "edit" shows the rows' drag handles and delete icons, "done" saves the
 * rows in their new order (SuspendTaskDispatcher kind 3 writes them back) and reloads the list.
 * Edit shows only while not editing and when there are rows; done only while editing.
 */
class HistoryMenuProvider(
    @JvmField val fragment: CursorListFragment,
    @JvmField val kind: Int
) : MenuProvider {

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.editing2, menu)
    }

    override fun onPrepareMenu(menu: Menu) {
        val editing = fragment.editMode
        menu.findItem(R.id.action_editing)?.isVisible = !editing && HistoryAdapter.items.size > 0
        menu.findItem(R.id.action_done)?.isVisible = editing
        menu.findItem(R.id.action_refresh)?.isVisible = false
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_editing -> {
                fragment.editMode = true
                fragment.loadItems(true)
            }
            R.id.action_done -> {
                fragment.editMode = false
                CoroutineLauncher.launch(
                    CoroutineScopes.scopeOf(Dispatchers.IO), null, null,
                    SuspendTaskDispatcher(fragment, null, 3.toByte()), 3
                )
                fragment.loadItems(false)
            }
            else -> return false
        }
        fragment.requireActivity().invalidateMenu()
        return true
    }
}
