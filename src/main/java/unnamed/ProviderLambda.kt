package unnamed

import android.app.Application
import java.io.File
import java.math.BigInteger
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
 * Dispatches on kind; providerRef must match the type cast in that branch, or ClassCastException
 * is thrown.
 */
class ProviderLambda(
    val kind: Byte,
    val providerRef: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        when (kind.toInt()) {
            0 -> return provideAccountService(providerRef as AccountActivity)
            1 -> return provideAccountService(providerRef as CreateAccountActivity)
            // Fragment variants call requireActivity, which throws IllegalStateException when the
            // fragment is not attached to an activity.
            2 -> return provideAccountService(providerRef as CreateConfirmPasswordFragment)
            3 -> return provideAccountService(providerRef as CreateInputEmailFragment)
            4 -> return provideAccountService(providerRef as CreateInputPasscodeFragment)
            5 -> {
                val executorProvider = providerRef as ExecutorProvider
                // The work runs on the provider's executor, not on the calling thread; this branch
                // returns Unit at once.
                executorProvider.executor().execute(DispatchRunnable(19, executorProvider))
            }
            6 -> {
                val executorHolder = providerRef as ExecutorHolder
                executorHolder.executor.execute(DispatchRunnable(20, executorHolder))
            }
            7 -> {
                val createCallback = providerRef as CreateCredentialCallback
                // Credential creation always fails here with the unsupported type, and no request
                // is attempted.
                createCallback.onError(
                    CreateCredentialException(
                        "androidx.credentials.TYPE_CREATE_CREDENTIAL_UNSUPPORTED_EXCEPTION",
                        "Your device doesn't support credential manager"
                    )
                )
            }
            8 -> {
                val getCallback = providerRef as GetCredentialCallback
                getCallback.onError(
                    CredentialFailure(
                        "androidx.credentials.TYPE_GET_CREDENTIAL_UNSUPPORTED_EXCEPTION",
                        "Your device doesn't support credential manager"
                    )
                )
            }
            9 -> return provideAccountService(providerRef as DeleteAccountActivity)
            10 -> return provideAccountService(providerRef as DeleteAccountDeletedFragment)
            11 -> return provideAccountService(providerRef as DeleteInputPasscodeFragment)
            12 -> return provideAccountService(providerRef as DeleteInputPasswordFragment)
            13 -> {
                val file = providerRef as File
                // The path is removed under DataStoreFiles.lock, so it never interleaves with
                // other access to activeFiles under that lock.
                synchronized(DataStoreFiles.lock) {
                    DataStoreFiles.activeFiles.remove(file.absolutePath)
                }
            }
            14 -> return provideAccountService(providerRef as LoginActivity)
            15 -> return provideAccountService(providerRef as LoginFragment)
            16 -> {
                (providerRef as PendingAction).perform()
            }
            17 -> {
                val provider = providerRef as PreferencesFileProducer
                val file = provider.invoke() as File
                // The comparison is case-sensitive and excludes the dot: "settings.preferences_pb"
                // passes, but "settings.PREFERENCES_PB" does not.
                if (file.extension == "preferences_pb") {
                    return file.absoluteFile
                }
                // When the extension differs, the mismatch goes to ErrorHelper, and null is
                // returned if that call returns.
                ErrorHelper.fail(
                    file,
                    "File extension for file: ",
                    " does not match required extension for Preferences file: preferences_pb"
                )
                return null
            }
            18 -> {
                val owner = providerRef as ViewModelStoreOwner
                // The fixed key lets repeated lookups on the same owner get the same
                // SavedStateViewModel.
                return ViewModelLookup(owner, SavedStateHandlesFactory()).get(
                    SavedStateViewModel::class.java,
                    "androidx.lifecycle.internal.SavedStateHandlesVM"
                ) as SavedStateViewModel
            }
            else -> {
                // Packs major, minor and patch into 32-bit fields, so 1.2.3 becomes (1 shl 64) or
                // (2 shl 32) or 3.
                val version = providerRef as Version
                return BigInteger.valueOf(version.major.toLong())
                    .shiftLeft(32)
                    .or(BigInteger.valueOf(version.minor.toLong()))
                    .shiftLeft(32)
                    .or(BigInteger.valueOf(version.patch.toLong()))
            }
        }
        return Unit
    }

    private fun provideAccountService(context: AccountActivity): AccountService {
        return provideAccountService(context.application)
    }

    private fun provideAccountService(context: CreateAccountActivity): AccountService {
        return provideAccountService(context.application)
    }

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
            // The range is fixed from AccountService defaults when the instance is created.
            val range = AreaRange(AccountService.defaultRangeStart, AccountService.defaultRangeEnd)
            service = AccountService(application, range)
            AccountService.instance = service
        }
        return service
    }
}
