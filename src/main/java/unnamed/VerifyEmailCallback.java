/*
 * Handles responses in an account flow, and mode picks the step. Mode 0 stores a returned account,
 * clears the expired-eid preferences and links the email to that account. Mode 1 acts on an
 * availability check: it fails with code 10021 if the email is taken, and otherwise saves a
 * verification record and sends a code. Other modes store a deletion token, then either report
 * success or send a code to the stored account's email. Each follow-up request gets a new
 * AccountRequestCallback that is handed the wrapped callback. Failures go straight to the wrapped
 * callback.
 */
package unnamed;

import android.app.Application;

import org.json.JSONObject;

public final class VerifyEmailCallback implements RequestCallback {

    public final byte mode;
    public final AccountService manager;
    public final RequestCallback callback;
    public final String email;

    /**
     * This constructor always sets mode 1, the availability-check step.
     */
    public VerifyEmailCallback(RequestCallback requestCallback, AccountService accountService, String email) {
        this.mode = 1;
        this.callback = requestCallback;
        this.manager = accountService;
        this.email = email;
    }


    /**
     * The mode is given explicitly here. 0 selects the account-link path, and any value other than
     * 0 or 1 selects the token path.
     */
    public VerifyEmailCallback(AccountService accountService, String email, RequestCallback requestCallback, byte mode) {
        this.mode = mode;
        this.manager = accountService;
        this.email = email;
        this.callback = requestCallback;
    }

    @Override // unnamed.RequestCallback
    public final void onResponse(Object obj) {
        try {
            Account account;
            switch(this.mode) {
                case 0:
                    account = (Account)obj;
                    // getClass acts as a null check: a null account throws NullPointerException
                    // before anything is saved.
                    account.getClass();
                    AccountStore accountStore = this.manager.accountStore;
                    accountStore.saveAccount(account);
                    Application context = (Application) accountStore.context;

                    // Clears the whole preferences file, applied asynchronously, before the link
                    // request is sent.
                    context.getSharedPreferences("sp_eid_expired", 0).edit().clear().apply();
                    this.manager.registrationClient.linkEmail(account.eid, this.email, new AccountRequestCallback(this.manager, this.callback, (byte)3));
                    return;
                case 1:
                    // A false result means the email is already in use; a null response throws
                    // when it is unboxed.
                    if (!(Boolean)obj) {
                        this.callback.onFailure(new JidError("jid", 10021, "Email already used."));
                    } else {
                        MediaCodecHelper cryptoHelper = this.manager.cryptoHelper;
                        cryptoHelper.getClass();
                        // computeCode is static, so the helper instance is only null-checked.
                        String computeCode = MediaCodecHelper.computeCode(this.email);
                        long currentTimeMillis = System.currentTimeMillis();
                        AccountStore accountStore2 = this.manager.accountStore;
                        accountStore2.getClass();
                        JSONObject json = new JSONObject();
                        json.put("email", this.email);
                        json.put("code", computeCode);
                        json.put("timestamp", currentTimeMillis);
                        String payload = json.toString();
                        payload.getClass();
                        // Writes the email, code and current time as JSON to the verification
                        // file. It then reloads the file, so the in-memory record matches what was
                        // written before the code is sent.
                        accountStore2.writeFile(payload, "verification");
                        accountStore2.verification = accountStore2.loadVerification();
                        AccountApiClient cardClient = this.manager.cardClient;
                        String language = this.manager.localeLanguage;
                        language.getClass();
                        // The follow-up callback is built with byte 6 here; the token path below
                        // uses 7.
                        cardClient.sendVerificationCode(computeCode, this.email, language, new AccountRequestCallback(this.callback, this.manager, (byte)6));
                    }
                    return;
                default:
                    String token = (String)obj;

                    token.getClass();
                    AccountStore accountStore3 = this.manager.accountStore;
                    accountStore3.getClass();
                    // Writes the token and reads it back, so deleteToken holds whatever the read
                    // returns, null included.
                    accountStore3.writeFile(token, "delete_nrs_token");
                    String file = accountStore3.readFile("delete_nrs_token");
                    if (file == null) {
                        file = null;
                    }
                    accountStore3.deleteToken = file;
                    // A non-empty email ends the flow with success. An empty one goes on to verify
                    // the stored account's email, and that account and its email must be non-null
                    // or getClass throws.
                    if (this.email.length() > 0) {
                        this.callback.onResponse(Boolean.TRUE);
                    } else {
                        Account storedAccount = accountStore3.account;
                        storedAccount.getClass();
                        String accountEmail = storedAccount.email;
                        accountEmail.getClass();
                        MediaCodecHelper cryptoHelper2 = this.manager.cryptoHelper;
                        cryptoHelper2.getClass();
                        // Repeats the record-and-send steps of mode 1, but for the stored
                        // account's email.
                        String computeCode2 = MediaCodecHelper.computeCode(accountEmail);
                        long currentTimeMillis2 = System.currentTimeMillis();
                        JSONObject json2 = new JSONObject();
                        json2.put("email", accountEmail);
                        json2.put("code", computeCode2);
                        json2.put("timestamp", currentTimeMillis2);
                        String payload2 = json2.toString();
                        payload2.getClass();
                        accountStore3.writeFile(payload2, "verification");
                        accountStore3.verification = accountStore3.loadVerification();
                        AccountApiClient cardClient2 = this.manager.cardClient;
                        String accountLanguage = this.manager.localeLanguage;
                        accountLanguage.getClass();
                        cardClient2.sendVerificationCode(computeCode2, accountEmail, accountLanguage, new AccountRequestCallback(this.callback, this.manager, (byte)7));
                    }
                    return;
            }
        } catch (Throwable thrown) {
            // Any failure, JSON errors included, propagates unchanged to the caller rather than
            // going through onFailure.
            throw sneakyThrow(thrown);
        }
    }



    @Override
    public final void onFailure(JidError error) {
        error.getClass();
        RequestCallback requestCallback = this.callback;

        requestCallback.onFailure(error);

    }

    // rethrows checked JSON errors without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable escapes without wrapping and the declared
        // return is never reached.
        throw (T) thrown;
    }
}
