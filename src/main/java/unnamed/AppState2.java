package unnamed;

import android.app.Application;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;

/**
 * The account and purchase manager of the draralor ID (the "jidManager" of the log lines), kind
 * 24, held process-wide in instance once init has run; kinds 26 and 27 are the success listeners of
 * the activity-recognition requests of RideTicketLocationCallback, kind 18 the default spec of
 * RequestFactory2.
 * <p>
 * Stand-in: the sources hold no purchase server for this manager, so it answers as for a user who
 * has bought nothing: it is connected and ready, no account is signed in (accountState.value is
 * null), the purchasable list it hands back is empty, and purchase and updateProfile fail. The
 * app's own purchase checks (TransitUtils.checkValidStatus and the Play billing flow of
 * BillingRouter) are untouched.
 */
public class AppState2 implements Runnable, OnSuccessListener<Object> {
    public static AppState2 instance;

    public final byte kind;
    /** The signed-in account (an Account); null while none is. */
    public final AccountState accountState = new AccountState();

    public AppState2(byte kind) {
        this.kind = kind;
    }

    /** Makes this manager the process-wide one, unless one is already set. */
    public void init(Application application) {
        if (instance == null) {
            instance = this;
        }
    }

    public final boolean isConnected() {
        return true;
    }

    public final boolean isReady() {
        return true;
    }

    public final boolean isLoggedIn() {
        return accountState.value != null;
    }

    /** Hands the purchasable items to the callback: none (see the class comment). */
    public final void refreshAccount(RequestCallback callback) {
        callback.onResponse(new ArrayList<PurchasableItem>());
    }

    /** As refreshAccount: the web purchase screen's purchasable items, none. */
    public final void register(RequestCallback callback) {
        callback.onResponse(new ArrayList<PurchasableItem>());
    }

    /** Buying is not available here: the callback gets a failure. */
    public final void purchase(PurchasableItem item, String payload, RequestCallback callback) {
        callback.onFailure(new JidError("jid", 99999, "purchase not available"));
    }

    /** Importing the storage id into an account is not available here: the listener gets an error. */
    public final void updateProfile(String storageId, String userParam, ImportErrorListener listener) {
        listener.onImportError(new JidError("jid", 99999, "import not available"));
    }

    /** Subclasses (AppInfoDialogTask) run their own task; the kinds here have none. */
    @Override
    public void run() {
    }

    /** Kinds 26 and 27: the sources show no action on the requests' success. */
    @Override
    public void onSuccess(Object result) {
    }

    /** Holder of the signed-in account. */
    public static final class AccountState {
        public Object value;
    }
}
