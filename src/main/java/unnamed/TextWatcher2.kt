package unnamed

import android.text.Editable
import android.text.TextWatcher
import jp.co.draralor.nrkj.common.ExtendInputActivity

/**
 * Keeps the text typed into an input tab in ExtendInputActivity.lastTag, so the other tabs of
 * the input screen open with it. kind 0 is the address tab, 1 the spot search tab.
 */
class TextWatcher2(val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            0, 1 -> ExtendInputActivity.lastTag = s?.toString()
        }
    }
}
