/*
 * Builds a suspend block that creates the loading dialog, stores it in dialogRef, then shows it.
 */
package unnamed

import jp.co.draralor.nrkj.R
import kotlin.jvm.internal.Ref

fun ProgressDialogLambda(dialogRef: Ref.ObjectRef<Any?>, fragment: LoadingFragment): suspend JobScope.() -> Unit = {
    val dialog = LoadingDialog(fragment.requireContext(), "", fragment.getString(R.string.kunren_loading))
    dialogRef.element = dialog
    dialog.display()
}
