/*
 * Holds state for a password-creation request: a result receiver bound to the main thread, plus
 * fields for an executor, a callback and a cancellation signal.
 */
package unnamed;

import android.content.Context;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import androidx.credentials.playservices.controllers.CreatePassword.CredentialProviderCreatePasswordController$resultReceiver$1;

import java.util.concurrent.Executor;

public final class CreatePasswordController extends CredentialExceptionTypes {
    public static final int DEFAULT_FLAGS = 0;
    public final CredentialProviderCreatePasswordController$resultReceiver$1 resultReceiver;
    public Executor executor;
    public ResultCallback controller;
    public CancellationSignal cancellationSignal;

    public CreatePasswordController(Context context) {
        // The Handler uses the main looper, so the receiver is tied to the main thread whatever
        // thread constructs this; the other fields start out null.
        Handler handler = new Handler(Looper.getMainLooper());
        this.resultReceiver = new CredentialProviderCreatePasswordController$resultReceiver$1(this, handler);
    }
}
