/*
 * Stand-in for the synthetic view properties of layout fragment_start that the removed Kotlin
 * Android Extensions plugin (kotlinx.android.synthetic) generated: each looks its view up by id in
 * the fragment's view.
 */
package kotlinx.android.synthetic.main.fragment_start

import android.widget.Button
import android.widget.EditText
import android.view.View
import androidx.fragment.app.Fragment
import jp.co.draralor.nrkj.R

val Fragment.btn_skip_email: Button get() = requireView().requireViewById(R.id.btn_skip_email)
val Fragment.input_verify_email: EditText get() = requireView().requireViewById(R.id.input_verify_email)
val Fragment.btn_lib_verify: Button get() = requireView().requireViewById(R.id.btn_lib_verify)
val Fragment.btn_what_is_jid: View get() = requireView().requireViewById(R.id.btn_what_is_jid)
