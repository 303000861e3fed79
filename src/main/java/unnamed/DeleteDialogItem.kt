package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Row holder of the search history list. Its views sit in the six-field binding: row layout
 * (tabDrawableIds), date (alphaDrawableIds), delete icon (colorBackgroundIds), drag handle
 * (checkableDrawableIds), route label (colorControlNormalIds) and time (colorControlActivatedIds).
 */
class DeleteDialogItem(
    @JvmField val binding: DrawableTintManager
) : RecyclerView.ViewHolder(binding.tabDrawableIds as View)
