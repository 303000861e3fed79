/*
 * Answers one yes/no test on the subject, picked by kind: camera state checks for kinds 0 to 2,
 * not a Marker for 3, and not Phase.START otherwise.
 */
package unnamed

class StateCheckCoroutine(
    private val kind: Byte,
    private val subject: Any
) {
    fun check(): Boolean {
        val unconfirmed = subject
        val sheetState = unconfirmed
        return when (kind.toInt()) {
            0 -> sheetState is CameraStateClosing || sheetState is CameraStateReady
            1 -> sheetState is CameraStateReady
            2 -> sheetState !is CameraStateUnknown
            3 -> unconfirmed as Subject !is Marker
            else -> {
                sheetState as Phase != Phase.START
            }
        }
    }

}
