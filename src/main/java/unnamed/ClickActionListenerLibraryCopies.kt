package unnamed

import android.view.View
import com.firebase.ui.auth.ui.idp.WelcomeBackIdpPrompt

/**
 * The kind of ClickActionListener that copies FirebaseUI auth's "welcome back" sign-in button (any
 * kind above 9: it starts the provider sign-in for the original e-mail on WelcomeBackIdpPrompt).
 * The served library holds its own code; no app code makes this kind.
 */
internal class ClickActionListener(
    private val owner: Any,
    private val argument: Any,
    private val kind: Byte,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind.toInt()) {
            else -> {
                // Any kind above 9 falls through to this branch.
                val activity = owner as WelcomeBackIdpPrompt
                val originalEmail = argument as String
                activity.d.h(activity.y().b, activity, originalEmail)
            }
        }
    }
}
