// Kinds/members of ClickActionHandler that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed

import android.view.View

/**
 * Kinds 6 and 9 of ClickActionHandler, moved here unchanged.
 */
class ClickActionHandlerUnreached(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val mode: Byte
) : View.OnClickListener {

    override fun onClick(view: View) {
        val b = first
        val c = second
        val d = third

        when (mode.toInt()) {
            6 -> {
                val xo = b as ListDialogHolder
                val ss = c as Array<String>
                val vo = d as ListDialogListener
                val a1 = xo.context
                val g2 = AlertDialogBuilder(a1)
                val q = DialogActionListener3(
                    xo,
                    vo,
                    9.toByte()
                )
                // Items and the click listener must be set on the params before create() builds
                // the dialog.
                val c1 = g2.params as AlertDialogParams
                c1.items = ss
                c1.itemClickListener = q
                g2.create().show()
            }
            9 -> {
                val ix = b as ExternalLinkHolder
                val s4 = c as String
                val s5 = d as String
                y11.d(ix.owner, s4, s5)
            }
        }
    }
}
