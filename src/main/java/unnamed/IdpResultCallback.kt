/*
 * Receives the success or failure of a sign-in step and routes the resulting IdpResponse to one of
 * four screens, picked by type. Each constructor fixes type and what activity and input hold, and
 * both callbacks cast those fields back according to type. A MergeConflictException in the picker
 * or single sign-in flow ends that screen with RESULT_CANCELED and the response under
 * "extra_idp_response"; other outcomes either finish the screen with RESULT_OK or hand the
 * response on to it or its handler.
 */
package unnamed

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import com.firebase.ui.auth.IdpResponse
import com.firebase.ui.auth.ui.credentials.CredentialSaveActivity
import com.firebase.ui.auth.ui.idp.AuthMethodPickerActivity
import com.firebase.ui.auth.ui.idp.SingleSignInActivity
import com.firebase.ui.auth.ui.idp.WelcomeBackIdpPrompt

class IdpResultCallback : ResultObserver {
    val activity: Any
    val input: Any?

    val type: Byte

    override fun onFailure(exc: Exception) {
        when (this.type) {
            0 -> {
                if (exc is MergeConflictException) {
                    (this.activity as AuthMethodPickerActivity).x(
                        RESULT_CANCELED,
                        Intent().putExtra("extra_idp_response", IdpResponse.a(exc))
                    )
                    return
                }
                d(IdpResponse.a(exc))
            }

            // A failed save still finishes with RESULT_OK, carrying the stored response's j()
            // result, or null when no response was given.
            1 -> {
                val idpResponse = this.input as IdpResponse?
                val credentialSaveActivity = this.activity as CredentialSaveActivity
                if (idpResponse != null) {
                    credentialSaveActivity.x(RESULT_OK, idpResponse.j())
                    return
                }
                credentialSaveActivity.x(RESULT_OK, null)
                return
            }

            2 -> {
                if (exc is MergeConflictException) {
                    (this.activity as SingleSignInActivity).x(
                        RESULT_CANCELED,
                        Intent().putExtra("extra_idp_response", IdpResponse.a(exc))
                    )
                    return
                }
                (this.activity as SingleSignInActivity).g.j(IdpResponse.a(exc))
            }

            else -> (this.activity as LinkingResponseHandler).handleResponse(IdpResponse.a(exc))
        }
    }

    override fun onSuccess(obj: Any) {
        when (this.type) {
            0 -> {
                d(obj as IdpResponse)
            }

            1 -> {
                val idpResponse = obj as IdpResponse
                (this.activity as CredentialSaveActivity).x(RESULT_OK, idpResponse.j())
            }

            2 -> {
                val response = obj as IdpResponse
                val singleSignInActivity = this.activity as SingleSignInActivity
                val provider = this.input as String
                // Social providers call y() and then hand the response to g.j(); for other
                // providers a response whose i() is true finishes the screen with its j() result,
                // and anything else goes to g.j().
                if (AuthProviders.socialProviders.contains(provider)) {
                    singleSignInActivity.y()
                    singleSignInActivity.g.j(response)
                    return
                } else if (response.i()) {
                    val resultCode = if (response.i()) RESULT_OK else RESULT_CANCELED
                    singleSignInActivity.x(resultCode, response.j())
                    return
                } else {
                    singleSignInActivity.g.j(response)
                    return
                }
            }

            else -> {
                val response = obj as IdpResponse
                val handler = this.activity as LinkingResponseHandler
                val welcomeBackIdpPrompt = this.input as WelcomeBackIdpPrompt
                // y() runs on the prompt before any branch. The response goes to the handler when
                // its provider is social, its b is set or a pending credential exists; otherwise
                // the prompt finishes with RESULT_OK.
                welcomeBackIdpPrompt.y()
                if (AuthProviders.socialProviders.contains(response.g()) || response.b != null || handler.pendingCredential != null) {
                    handler.handleResponse(response)
                    return
                } else {
                    welcomeBackIdpPrompt.x(RESULT_OK, response.j())
                    return
                }
            }
        }
    }

    constructor(
        authMethodPickerActivity: AuthMethodPickerActivity, provider: String, providers: AuthProviders
    ) : super(authMethodPickerActivity) {
        // The provider string kept in input is what d() checks against the social provider list.
        this.type = 0
        this.activity = authMethodPickerActivity
        this.input = provider
    }

    constructor(
        credentialSaveActivity: CredentialSaveActivity, response: IdpResponse?
    ) : super(credentialSaveActivity) {
        this.type = 1
        this.activity = credentialSaveActivity
        this.input = response
    }

    constructor(
        singleSignInActivity: SingleSignInActivity, hostActivity: SingleSignInActivity, provider: String
    ) : super(hostActivity) {
        this.type = 2
        this.activity = singleSignInActivity
        this.input = provider
    }

    constructor(
        welcomeBackIdpPrompt: WelcomeBackIdpPrompt, hostPrompt: WelcomeBackIdpPrompt, handler: LinkingResponseHandler
    ) : super(hostPrompt) {
        this.type = 3
        // Unlike the other types, activity holds the handler and input holds the prompt, matching
        // the casts in the type 3 branches.
        this.activity = handler
        this.input = welcomeBackIdpPrompt
    }

    /**
     * Shared by both callbacks of type 0: the response goes to d.j() when i() is false or the
     * provider is social, and only a non-social response with i() true finishes the picker.
     */
    fun d(idpResponse: IdpResponse) {
        val authMethodPickerActivity = this.activity as AuthMethodPickerActivity
        val contains = AuthProviders.socialProviders.contains(this.input as String)
        if (!idpResponse.i()) {
            authMethodPickerActivity.d.j(idpResponse)
        } else if (contains) {
            authMethodPickerActivity.d.j(idpResponse)
        } else {
            authMethodPickerActivity.x(
                if (idpResponse.i()) RESULT_OK else RESULT_CANCELED, idpResponse.j()
            )
        }
    }
}
