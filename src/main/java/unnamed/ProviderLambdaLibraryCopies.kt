package unnamed

/*
 * Library copies moved unchanged out of ProviderLambda, left out of the build: the libraries are on
 * the class path whole and no app code makes these kinds (every ProviderLambda the app makes is an
 * account-screen kind). Copies of: androidx.credentials (unsupported-device callbacks, kinds 7, 8),
 * androidx.datastore (preferences file checks, kinds 13, 17), androidx.lifecycle
 * (SavedStateHandlesVM lookup, kind 18), androidx.window (Version packing, the default kind) and
 * executor hand-offs of the same libraries (kinds 5, 6, 16).
 */

import java.io.File
import java.math.BigInteger
import kotlin.jvm.internal.Lambda

class ProviderLambda(
    val kind: Byte,
    val providerRef: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        when (kind.toInt()) {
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
            13 -> {
                val file = providerRef as File
                // The path is removed under DataStoreFiles.lock, so it never interleaves with
                // other access to activeFiles under that lock.
                synchronized(DataStoreFiles.lock) {
                    DataStoreFiles.activeFiles.remove(file.absolutePath)
                }
            }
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
}
