/*
 * Resolves one shared AccountService for the account screens. invoke casts providerRef according
 * to kind, and a per-type overload reaches the Application. A final overload then returns the
 * stored AccountService.instance, or creates and stores it when none exists. Because the instance
 * is shared across kinds, whichever screen asks first supplies the Application it is built with.
 */
package unnamed

import android.app.Application
import jp.co.draralor.jid.ui.AccountActivity
import jp.co.draralor.jid.ui.CreateAccountActivity
import jp.co.draralor.jid.ui.CreateConfirmPasswordFragment
import jp.co.draralor.jid.ui.CreateInputEmailFragment
import jp.co.draralor.jid.ui.CreateInputPasscodeFragment
import jp.co.draralor.jid.ui.DeleteAccountActivity
import jp.co.draralor.jid.ui.DeleteAccountDeletedFragment
import jp.co.draralor.jid.ui.DeleteInputPasscodeFragment
import jp.co.draralor.jid.ui.DeleteInputPasswordFragment
import jp.co.draralor.jid.ui.LoginActivity
import jp.co.draralor.jid.ui.LoginFragment
import kotlin.jvm.internal.Lambda

/**
 * Provides the shared AccountService to the account screens (kinds 0-4, 9-12, 14, 15); the
 * androidx kinds are in ProviderLambdaLibraryCopies. Dispatches on kind; providerRef must match
 * the type cast in that branch, or ClassCastException is thrown.
 */
class ProviderLambda(
    val kind: Byte,
    val providerRef: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Each branch picks its overload statically from the cast type, so a providerRef of the wrong
     * type fails at the cast before any service lookup.
     */
    override fun invoke(): Any? {
        when (kind.toInt()) {
            0 -> return provideAccountService(providerRef as AccountActivity)
            1 -> return provideAccountService(providerRef as CreateAccountActivity)
            2 -> return provideAccountService(providerRef as CreateConfirmPasswordFragment)
            3 -> return provideAccountService(providerRef as CreateInputEmailFragment)
            4 -> return provideAccountService(providerRef as CreateInputPasscodeFragment)
            9 -> return provideAccountService(providerRef as DeleteAccountActivity)
            10 -> return provideAccountService(providerRef as DeleteAccountDeletedFragment)
            11 -> return provideAccountService(providerRef as DeleteInputPasscodeFragment)
            12 -> return provideAccountService(providerRef as DeleteInputPasswordFragment)
            14 -> return provideAccountService(providerRef as LoginActivity)
            15 -> return provideAccountService(providerRef as LoginFragment)
        }
        // Kinds not listed, such as 5 to 8 and 13, return Unit instead of a service.
        return Unit
    }

    /**
     * Activity overloads pass the activity's own application straight through.
     */
    private fun provideAccountService(context: AccountActivity): AccountService {
        return provideAccountService(context.application)
    }

    private fun provideAccountService(context: CreateAccountActivity): AccountService {
        return provideAccountService(context.application)
    }

    /**
     * Fragment overloads go through requireActivity, which throws IllegalStateException when the
     * fragment is not attached to an activity.
     */
    private fun provideAccountService(fragment: CreateConfirmPasswordFragment): AccountService {
        return provideAccountService(fragment.requireActivity().application)
    }

    private fun provideAccountService(fragment: CreateInputEmailFragment): AccountService {
        return provideAccountService(fragment.requireActivity().application)
    }

    private fun provideAccountService(fragment: CreateInputPasscodeFragment): AccountService {
        return provideAccountService(fragment.requireActivity().application)
    }

    private fun provideAccountService(context: DeleteAccountActivity): AccountService {
        return provideAccountService(context.application)
    }

    private fun provideAccountService(fragment: DeleteAccountDeletedFragment): AccountService {
        return provideAccountService(fragment.requireActivity().application)
    }

    private fun provideAccountService(fragment: DeleteInputPasscodeFragment): AccountService {
        return provideAccountService(fragment.requireActivity().application)
    }

    private fun provideAccountService(fragment: DeleteInputPasswordFragment): AccountService {
        return provideAccountService(fragment.requireActivity().application)
    }

    private fun provideAccountService(context: LoginActivity): AccountService {
        return provideAccountService(context.application)
    }

    private fun provideAccountService(fragment: LoginFragment): AccountService {
        return provideAccountService(fragment.requireActivity().application)
    }

    // Returns the shared instance, creating and storing it on first use
    private fun provideAccountService(application: Application): AccountService {
        var service = AccountService.instance
        if (service == null) {
            // The version range is read from AccountService's static values only when the instance
            // is created; this method does not rebuild the instance if those values change later.
            val range = AreaRange(AccountService.accountVersion, AccountService.appVersion)
            service = AccountService(application, range)
            // Once stored, every later call, for any kind, returns this same object and its own
            // Application is not used.
            AccountService.instance = service
        }
        return service
    }
}
