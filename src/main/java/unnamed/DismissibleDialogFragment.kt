package unnamed

import androidx.fragment.app.DialogFragment

/**
 * Base of the small dialogs that a child fragment's button closes by dismissing its parent
 * (PersonCountDialog; ClickActionHandler dismisses it).
 */
open class DismissibleDialogFragment : DialogFragment()
