/*
 * Serves as a callback whose type byte fixes how target is cast and used. onFailure(JidError) and
 * onResponse handle type 19 with an AccountDeletion, type 22 with a CreateConfirmPasswordFragment
 * and any other type with a DeleteInputPasswordFragment. onFailure(Object) and onResult instead
 * resume a suspended coroutine held as target, and appendQueryParam treats target as a
 * StringBuilder. getDefault keeps one shared type-0 instance.
 */
package unnamed;

import android.text.TextUtils;

import androidx.navigation.fragment.NavHostFragment;



import jp.co.draralor.jid.ui.CreateConfirmPasswordFragment;
import jp.co.draralor.jid.ui.DeleteInputPasswordFragment;
import jp.co.draralor.nrkj.R;

import kotlin.ResultKt;

import kotlinx.coroutines.CancellableContinuation;

public final class TypedDelegate implements RequestCallback, ResultCallback {
    /**
     * Set on the first getDefault call and reused after that.
     */
    public static TypedDelegate defaultInstance = null;
    /**
     * Type 2 with target left null.
     */
    public static final TypedDelegate fallbackInstance = new TypedDelegate((byte) 2, false);
    public final byte type;
    public Object target;

    /**
     * target must be of the class that the methods used with this type cast it to.
     */
    public TypedDelegate(byte type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Leaves target null; the boolean is not stored.
     */
    public TypedDelegate(byte type, boolean z) {
        this.type = type;
    }

    /**
     * The class lock makes concurrent first calls create only one instance.
     */
    public static synchronized TypedDelegate getDefault() {
        TypedDelegate instance;
        synchronized (TypedDelegate.class) {
            TypedDelegate current = defaultInstance;
            instance = current;
            if (current == null) {
                current = new TypedDelegate((byte) 0, false);
                defaultInstance = current;
                instance = current;
            }
        }
        return instance;
    }

    public void appendQueryParam(String key, String value) {
        StringBuilder sb = (StringBuilder) this.target;
        // Null or empty values add nothing, not even the key.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // A builder ending in '?' gets no separator. Example: after '?', key a with value 1
        // appends a=1; then key b with value 2 appends &b=2. The value is appended as given,
        // without encoding.
        sb.append((sb.charAt(sb.length() - 1) == '?' ? "" : "&") + key + "=" + value);
    }

    @Override
    public void onFailure(JidError jidError) {
        switch (this.type) {
            case 19:
                // getClass only forces a NullPointerException on a null error before it is passed
                // on.
                jidError.getClass();
                ((AccountDeletion) this.target).handler.onError(jidError);
                return;
            case 22:
                jidError.getClass();
                int code = jidError.code;
                androidx.fragment.app.Fragment fragment = (CreateConfirmPasswordFragment) this.target;
                // Code 10213 shows a message joined from four strings, with a blank line after the
                // first; any other code shows one fixed message under the same title and button.
                if (code == 10213) {
                    String message = fragment.getString(R.string.text_130648) + "\n\n" + fragment.getString(R.string.text_13065d) + "\n" + fragment.getString(R.string.text_13065f) + "\n" + fragment.getString(R.string.text_13065e);
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(fragment.requireActivity());
                    alertDialogBuilder.setTitle(R.string.text_130629);
                    alertDialogBuilder.params.message = message;
                    alertDialogBuilder.setPositiveButton(R.string.text_130627, new DialogClickListener6((byte) 13));
                    alertDialogBuilder.show();
                    return;
                }
                AlertDialogBuilder alertDialogBuilder2 = new AlertDialogBuilder(fragment.requireActivity());
                alertDialogBuilder2.setTitle(R.string.text_130629);
                alertDialogBuilder2.setMessage(R.string.text_130640);
                alertDialogBuilder2.setPositiveButton(R.string.text_130627, new DialogClickListener6((byte) 13));
                alertDialogBuilder2.show();
                return;
            default:
                // Codes 10114 and 10391 each have their own message; every other code gets a
                // general one.
                DeleteInputPasswordFragment deleteInputPasswordFragment = (DeleteInputPasswordFragment) this.target;
                jidError.getClass();
                int errorCode = jidError.code;
                if (errorCode != 10114) {
                    if (errorCode != 10391) {
                        deleteInputPasswordFragment.showErrorDialog(R.string.text_130613);
                        return;
                    } else {
                        deleteInputPasswordFragment.showErrorDialog(R.string.text_13064e);
                        return;
                    }
                }
                deleteInputPasswordFragment.showErrorDialog(R.string.text_130614);
                return;
        }
    }

    /**
     * Resumes the target only while it is still active (kotlinx.coroutines CancellableContinuation). A
     * failure arriving after it completed or was cancelled is dropped.
     */
    @Override
    public void onFailure(Object obj) {
        MessageException messageException = (MessageException) obj;
        // A null exception fails at getClass before the continuation is touched.
        messageException.getClass();
        CancellableContinuation continuation = (CancellableContinuation) this.target;
        if (continuation.isActive()) {
            continuation.resumeWith(ResultKt.createFailure(messageException));
        }
    }

    @Override
    public void onResponse(Object obj) {
        // Same type dispatch as onFailure; type 19 forwards the non-null Boolean to the
        // AccountDeletion.
        switch (this.type) {
            case 19:
                Boolean bool = (Boolean) obj;
                bool.getClass();
                ((AccountDeletion) this.target).onResponse(bool);
                return;
            case 22:
                ((Account) obj).getClass();
                CreateConfirmPasswordFragment createConfirmPasswordFragment = (CreateConfirmPasswordFragment) this.target;
                // Account details are saved only when a session exists and account data is
                // present. The success dialog is shown while the fragment is still attached.
                if (((AccountService) createConfirmPasswordFragment.viewModelLazy.getValue()).sessionHelper != null) {
                    Account account = AccountService.getInstance().accountStore.account;
                    if (account != null) {
                        PaymentStatus paymentStatus = account.paymentStatus;
                        AppSettings.saveString("jid", account.jid);
                        AppSettings.saveStorageId(account.eid);
                        // valid is true only when the payment status has an expiry that has not
                        // passed; no expiry stores false.
                        AppSettings.saveBoolean("valid", paymentStatus.hasExpiry() && !paymentStatus.isExpired());
                    }
                }
                if (!createConfirmPasswordFragment.isAdded()) {
                    return;
                }
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(createConfirmPasswordFragment.requireActivity());
                alertDialogBuilder.setTitle(R.string.text_130618);
                alertDialogBuilder.setMessage(R.string.text_1300de);
                // OK closes the dialog; its dismiss listener then finishes the screen.
                alertDialogBuilder.setPositiveButton(R.string.text_130627, new DialogClickListener6((byte) 15));
                DismissFinishListener2 dismissFinishListener2 = new DismissFinishListener2(createConfirmPasswordFragment, (byte) 1);
                alertDialogBuilder.params.dismissListener = dismissFinishListener2;
                alertDialogBuilder.show();
                return;
            default:
                ((Boolean) obj).getClass();
                // The Boolean is only null-checked, so true and false both navigate.
                NavHostFragment.findNavController((DeleteInputPasswordFragment) this.target).navigate(R.id.id_09018e);
                return;
        }
    }

    @Override
    public void onResult(Object obj) {
        RegistrationResponse registrationResponse = (RegistrationResponse) obj;
        // A null response fails here before the continuation is touched.
        registrationResponse.getClass();
        CancellableContinuation continuation = (CancellableContinuation) this.target;
        if (continuation.isActive()) {
            // A successful Result is the value itself.
            continuation.resumeWith(registrationResponse);
        }
    }

}
