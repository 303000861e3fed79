package unnamed

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

/**
 * Views of the address search screen, looked up in AddressSearchFragment.onCreateView once every
 * required view was found, and cleared in onDestroy. header holds the bound header row and
 * inputView the search input (the fragment casts both to their own types).
 */
class AddressSearchBinding(
    @JvmField val root: LinearLayout,
    @JvmField val mainLayout: LinearLayout,
    @JvmField val listView: ListView,
    @JvmField val header: Any,
    @JvmField val radioGroup: RadioGroup,
    @JvmField val optionLayout: LinearLayout,
    @JvmField val separator: View,
    @JvmField val firstRadioButton: RadioButton,
    @JvmField val linkText: TextView,
    @JvmField val blockLayout: LinearLayout,
    @JvmField val secondRadioButton: RadioButton,
    @JvmField val inputView: View,
    @JvmField val actionButton: Button
)
