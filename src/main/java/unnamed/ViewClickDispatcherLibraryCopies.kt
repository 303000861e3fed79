package unnamed

import android.os.Bundle
import android.view.View

/**
 * The kind of ViewClickDispatcher that copies FirebaseUI auth's "trouble signing in" link (it opens
 * TroubleSigningInFragment through the e-mail screen). The served library holds its own code.
 */
class ViewClickDispatcher(val target: Any?, val payload: Any?, val kind: Byte) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when(kind.toInt()) {
            8 -> {
                val adapter = target as TroubleSignInHost
                val email = payload as String
                val host = adapter.host
                val fragment = TroubleSignInFragment()
                val bundle = Bundle()
                // The email reaches the fragment under the "extra_email" argument key.
                bundle.putString("extra_email", email)
                fragment.setArguments(bundle)
                host.B(fragment, "TroubleSigningInFragment", true, true)
            }
        }
    }
}
