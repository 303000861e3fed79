package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isInvisible

/**
 * Watches the config screen's text (kind 0): once the text changes, the error mark of the last
 * formatting is hidden until the next one fails.
 */
class ConfigTextWatcher(
    @JvmField val kind: Int,
    @JvmField val fragment: ConfigFragment
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val binding = fragment.viewBinding ?: return
        (binding.errorView as View).isInvisible = true
    }
}
