/*
 * A preference row that acts as a collapsible header for one PreferenceCategory. setup stores the
 * title, icon and category, and reads a stored bitmask to decide whether the category starts
 * shown. onBindViewHolder then draws the row with a chevron and gives it a ClickActionListener
 * that receives the category, this row and code 9. Icons are tinted with the primary text colour
 * through a SRC_IN filter.
 */
package jp.co.draralor.nrkj.setting

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceViewHolder
import jp.co.draralor.nrkj.R
import unnamed.AppHelper
import unnamed.AppSettings
import unnamed.ClickActionListener
import unnamed.ThemeColors

class UnitedSettingTitlePreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Preference(context, attrs, defStyleAttr) {
    var category: PreferenceCategory? = null
    var titleString: String = ""
    var iconDrawable: Drawable? = null
    /**
     * A bit mask for this header; setup narrows its Int argument to a Short, which keeps only the
     * low 16 bits.
     */
    var state: Short = 0
    var expanded: Boolean = true
    /**
     * Assigned on each bind, so reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var layout: LinearLayout
    val collapsedIcon: Drawable = AppSettings.getDrawable(R.drawable.ic_chevron_right_24px)
    val expandedIcon: Drawable = AppSettings.getDrawable(R.drawable.ic_expand_more_24px)

    init {
        layoutResource = R.layout.united_setting_expand
        collapsedIcon.setColorFilter(PorterDuffColorFilter(AppSettings.getColor2(R.color.colorTextPrimary), PorterDuff.Mode.SRC_IN))
        collapsedIcon.mutate()
        expandedIcon.setColorFilter(PorterDuffColorFilter(AppSettings.getColor2(R.color.colorTextPrimary), PorterDuff.Mode.SRC_IN))
        expandedIcon.mutate()
    }

    fun setup(category: PreferenceCategory?, title: String, icon: Drawable?, state: Int) {
        this.category = category
        this.titleString = title
        this.iconDrawable = icon
        if (icon != null) {
            icon.setColorFilter(PorterDuffColorFilter(AppSettings.getColor2(R.color.colorTextPrimary), PorterDuff.Mode.SRC_IN))
            icon.mutate()
        }
        this.state = state.toShort()
        // Every bit of state must be set in the stored value. A stored 5 with state 4 gives 5 and
        // 4 = 4, so the header is expanded; state 2 gives 0, so it is collapsed. A state of 0
        // always counts as expanded.
        expanded = (AppSettings.getInt(255, "SETTING_TITLE_OPEN") and this.state.toInt()) == this.state.toInt()
        // show or hide the category and let its adapter resync the list
        val preference = this.category
        // Visibility is changed only when the stored state differs from the category's current
        // one; the category's adapter then queues one resync of the list.
        if (preference != null && preference.isVisible != expanded) {
            preference.isVisible = expanded
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        try {
            layout = holder.findViewById(R.id.title_layout) as LinearLayout
            val titleIcon = holder.findViewById(R.id.title_icon) as ImageView
            val expander = holder.findViewById(R.id.expander) as ImageView
            val titleText = holder.findViewById(R.id.title_text) as TextView
            val titleSummaryText = holder.findViewById(R.id.title_summary_text)
            // The summary line follows the expanded field, while the chevron below follows the
            // category's current visibility.
            titleSummaryText.visibility = if (!expanded) View.VISIBLE else View.GONE
            titleText.text = titleString
            titleIcon.setImageDrawable(iconDrawable)
            layout.setBackgroundColor(ThemeColors.getHeaderColor())
            // With no category, the row is neither made clickable nor given a listener, and the
            // expander keeps the image from its layout.
            category?.let { category ->
                layout.isClickable = true
                expander.setImageDrawable(if (category.isVisible) expandedIcon else collapsedIcon)
                layout.setOnClickListener(ClickActionListener(category, this, 9))
            }
        } catch (e: Exception) {
            // A missing view or an unexpected view type in the row layout is logged, which leaves
            // the row partly bound.
            AppHelper.logException(e)
        }
    }
}
