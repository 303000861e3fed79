/*
 * Stand-in for the synthetic view properties of layout fragment_input_passcode that the removed
 * Kotlin Android Extensions plugin (kotlinx.android.synthetic) generated: each looks its view up by
 * id in the fragment's view.
 */
package kotlinx.android.synthetic.main.fragment_input_passcode

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import jp.co.draralor.nrkj.R

val Fragment.passcode_instructions: TextView get() = requireView().requireViewById(R.id.passcode_instructions)
val Fragment.input_passcode: EditText get() = requireView().requireViewById(R.id.input_passcode)
