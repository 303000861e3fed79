/*
 * Shows and manages the user's account and paid plan: saved account data from AccountPreferences
 * is loaded into an AccountManager, and updateLayout decides which sections and buttons are
 * visible from the manager's state. Network work runs in four AsyncTask subclasses. Each one's
 * onPostExecute clears its own field, syncs AccountPreferences with the manager, hides the
 * progress bar and re-renders. A task field is non-null only while that task is pending, which
 * keeps a second task of the same kind from starting and makes navigation show a warning instead
 * of leaving. Account changes open WebViewDialog pages, and the manager parses the redirect URL
 * they return. Purchases go from requestBuyIntent to onActivityResult and then to
 * HandlePurchaseTask.
 */
package jp.co.draralor.wnavimodule.wnavi.account;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.account.AccountManager;
import jp.co.draralor.wnavimodule.libs.account.DigitalProduct;
import jp.co.draralor.wnavimodule.libs.comm.ShareAppUtils;
import jp.co.draralor.wnavimodule.wnavi.Invoke;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;
import jp.co.draralor.wnavimodule.wnavi.settings.AppSetting;
import jp.co.draralor.wnavimodule.wnavi.ui.TextFactory;

public class AccountActivity extends AppCompatActivity implements ProductAdapter.ProductClickedListener {

    private static final String TAG = "AccountManager";
    /**
     * Hold time in milliseconds before a press on the ID text opens the delete-account dialog; it
     * is passed to postDelayed, so 5000 means five seconds.
     */
    private static final int SUPER_LONG_CLICK_DURATION = 5000;

    private Context mContext;

    private ProductAdapter productAdapter;
    private AccountManager manager;

    private View loginSection;
    private ProgressBar progressBar;
    private View statusSection;
    private TextView jidTextView;
    private TextView expiryDateTextView;
    private TextView statusTextView;
    private View registerButton;
    private View functionsSection;
    private View changeIdButton;
    private View mergeIdButton;
    private View changePasswordButton;
    private View changeEmailButton;
    private View serviceStatusButton;

    private View productSection;

    private RecyclerView productRecyclerView;

    private boolean isSuperLongClick = false;
    /**
     * Created with no Looper argument while the activity is being constructed on the main thread,
     * so its delayed runnables run on the UI thread and may show dialogs.
     */
    private final Handler superLongClickHandler = new Handler();
    private View stopServiceButton;

    // Some items require protection against too rapid clicks.
    private long lastClickMillis;

    /* **********************  Asynchronous Check Status Task  ********************** */

    private class CheckStatusTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... unused) {
            // Runs off the UI thread; the int status code goes unchanged to onPostExecute on the
            // UI thread.
            return manager.checkUserStatus();
        }

        @Override
        protected void onPostExecute(final Integer result) {
            // Cleared first, so the null guards elsewhere can start a new check and Back stops
            // showing the running warning.
            mCheckStatusTask = null;

            // Only the exact value 40 opens this dialog, and its OK button finishes the activity.
            // The sync and re-render below still run under the dialog.
            if (result == 40) {
                showGoogleErrorDialog();
            }
            // Updates the stored preferences from the manager before updateLayout, so other
            // screens that read preferences see the same state as this one.
            AccountPreferences.syncFrom(manager, mContext);

            // A one-shot flag: it is reset before the cloud favorites manager is initialised, so
            // only the first status check after registration does that step.
            if(Invoke.isRegistrationComplete()){
                Invoke.resetRegistrationComplete();
                AppCmm.initCloudFavoritesMgr();
            }

            showProgressBar(false);
            updateLayout();
        }
    }
    /**
     * This field starts non-null, unlike the other task fields. Until a check task completes or
     * onCreate skips the initial check, the "mCheckStatusTask == null" guards start no check, and
     * Back shows the running warning.
     */
    private CheckStatusTask mCheckStatusTask = new CheckStatusTask();

    /* **********************  Asynchronous Login Task  ********************** */

    private class LoginTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... unused) {
            // Authorization comes first. Any non-zero code is returned as the task result and
            // skips the status check. For example, a 3 from requestAuthorization gives a result of
            // 3 and checkUserStatus never runs.
            int result = manager.requestAuthorization();

            if (result != 0)
                return result;

            return manager.checkUserStatus();
        }

        @Override
        protected void onPostExecute(final Integer result) {
            mLoginTask = null;
            // Same ending as the other tasks. The result code is not inspected, so a failed login
            // only shows up through the layout that the manager state produces.
            AccountPreferences.syncFrom(manager, mContext);
            showProgressBar(false);

            updateLayout();
        }
    }
    private LoginTask mLoginTask = null;

    /* **********************  Asynchronous Purchase Item Task  ********************** */

    private class PurchaseItemTask extends AsyncTask<DigitalProduct, Void, Integer> {

        @Override
        protected Integer doInBackground(DigitalProduct... params) {
            // Only params[0] is used, so execute must get at least one product. The returned code
            // is only logged in onPostExecute, and no error dialog is shown for it.
            return manager.requestBuyIntent(params[0]);
        }

        @Override
        protected void onPostExecute(final Integer result) {
            mPurchaseItemTask = null;
            AccountPreferences.syncFrom(manager, mContext);
            Log.i(TAG, "Received response code: " + result);
            showProgressBar(false);
            updateLayout();
        }
    }
    private PurchaseItemTask mPurchaseItemTask = null;

    /* **********************  Asynchronous Handle Purchase Task  ********************** */

    private class HandlePurchaseTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            // Consumption must succeed (return 0) before the expiry date is updated. A non-zero
            // code from either step becomes the task result.
            int result = manager.requestConsume();

            if (result != 0)
                return result;

            return manager.requestUpdateExpiryDate();
        }

        @Override
        protected void onPostExecute(final Integer result) {
            mHandlePurchaseTask = null;
            AccountPreferences.syncFrom(manager, mContext);
            Log.i(TAG, "Received response code from Consume: " + result);
            showProgressBar(false);

            // The dialog shows the manager's stored error message, not the numeric code. The code
            // appears only in the log.
            if (result != 0) {
                showErrorDialog(manager.getErrorMessage());
            }
            updateLayout();
            Log.i(TAG, "onPostExecute: Completed handling result");
        }
    }
    private HandlePurchaseTask mHandlePurchaseTask = null;

    /* **********************  Procedures  ********************** */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application context is kept for preference syncing and toasts. Dialogs are built
        // with the activity itself, because they need a window and a theme.
        mContext = getApplicationContext();

        setContentView(R.layout.account_activity);

        /* **********************  Views Initialization  ********************** */

        progressBar = findViewById(R.id.account_progress);
        jidTextView = findViewById(R.id.account_id_text);
        expiryDateTextView = findViewById(R.id.account_expiry_date);
        statusTextView = findViewById(R.id.account_status);
        productRecyclerView = findViewById(R.id.account_product_recycler_view);

        loginSection = findViewById(R.id.account_login_section);
        statusSection = findViewById(R.id.account_status_section);
        productSection = findViewById(R.id.account_product_section);
        registerButton = findViewById(R.id.account_register_button);

        functionsSection = findViewById(R.id.account_functions_section);
        changeIdButton = findViewById(R.id.account_change_id_button);
        mergeIdButton = findViewById(R.id.account_merge_id_button);
        changePasswordButton = findViewById(R.id.account_change_password_button);
        changeEmailButton = findViewById(R.id.account_change_email_button);
        serviceStatusButton = findViewById(R.id.account_service_status_button);
        stopServiceButton = findViewById(R.id.account_stop_service_button);

        // Render links into HTML
        TextView planDescriptionView = findViewById(R.id.account_plan_description);
        // Html.fromHtml turns the markup in the string resource into styled text, so the links in
        // the plan description render as links.
        planDescriptionView.setText(Html.fromHtml(getString(R.string.product_plan_description)));

        // Button that opens the paid features dialog.
        View moreDetailsButton = findViewById(R.id.account_product_details);

        changeIdButton = findViewById(R.id.account_change_id_button);
        mergeIdButton = findViewById(R.id.account_merge_id_button);
        changePasswordButton = findViewById(R.id.account_change_password_button);
        changeEmailButton = findViewById(R.id.account_change_email_button);
        serviceStatusButton = findViewById(R.id.account_service_status_button);
        // Local only: this button's listener is set below and updateLayout never changes its
        // visibility.
        View copyUidButton = findViewById(R.id.account_copy_uid_button);

        /* **********************  Views Data Binding  ********************** */

        // Try reading user information directly from Preferences
        final String uuid = AccountPreferences.getUUID();
        // Read before the manager exists. It is shown at once in the ID text and later decides
        // whether the account-available dialog appears.
        String jid = AccountPreferences.getDraralorId();
        AccountPreferences.getStorageId();

        // Without a stored UUID there is nothing to show. Returning is needed because everything
        // below uses the manager, which would still be null.
        if(uuid == null){
            finish();
            return;
        }

        if (manager == null)
            manager = new AccountManager(this);
        // The UUID is set before syncTo, which loads the remaining saved fields into the manager
        // so the first updateLayout works from stored data.
        manager.setUUID(uuid);
        AccountPreferences.syncTo(manager, this);

        // Filled from preferences so the ID is visible before any network call. updateLayout
        // overwrites it with the manager's ID in the registered or temporary format.
        jidTextView.setText(getString(R.string.account_id, jid));
        // Returning true consumes ACTION_DOWN. Without that, the view would not receive the
        // ACTION_UP of the same gesture and the hold timer could not be cancelled.
        jidTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // Each press cancels any earlier runnable and posts its own 5 s one. The
                        // dialog opens only if the flag is still true when it fires, meaning no
                        // ACTION_UP arrived after the latest press.
                        isSuperLongClick = true;

                        superLongClickHandler.removeCallbacksAndMessages(null);
                        superLongClickHandler.postDelayed(new Runnable() {
                            public void run() {
                                if (isSuperLongClick) {
                                    showDeleteAccountDialog();
                                }
                            }
                        }, SUPER_LONG_CLICK_DURATION);

                        break;

                    case MotionEvent.ACTION_UP:
                        isSuperLongClick = false;

                        break;
                }
                return true;
            }
        });

        // The adapter reports taps back to this activity through onProductClicked. Its list is
        // replaced whenever updateLayout calls update with the manager's products.
        productAdapter = new ProductAdapter();
        productAdapter.setListener(this);
        productRecyclerView.setAdapter(productAdapter);
        productRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Turns off nested scrolling so the list scrolls together with its parent instead of on
        // its own.
        productRecyclerView.setNestedScrollingEnabled(false);

        /* **********************  Views Controls Initialization  ********************** */

        loginSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before building the dialog, so an offline user gets the network error
                // instead of a blank web page.
                if (!AppCmm.isActiveNetwork()) {
                    showNetworkErrorDialog();
                    return;
                }

                WebViewDialog dialog = new WebViewDialog();
                dialog.setUrl(manager.generateLoginUrl());
                dialog.setTitle(R.string.account_login_label);
                dialog.setRedirectListener(new WebViewDialog.RedirectListener() {
                    @Override
                    public void onRedirectReceived(String url) {
                        // Any result of zero or less counts as failure and shows the redirect URL.
                        // A positive result is passed on as the device count, so a 2 produces a
                        // message reporting two registered devices.
                        int result = manager.handleLoginResponse(url);
                        if (result <= 0) {
                            showErrorDialog("ログインが失敗しました。\n" + url);
                            return;
                        }

                        AccountPreferences.syncFrom(manager, mContext);

                        showLoginCompleteDialog(result);

                        // Starts a check only if none is pending. While the first check from
                        // onCreate is still running, that check's onPostExecute re-renders
                        // instead.
                        if(mCheckStatusTask == null) {
                            mCheckStatusTask = new CheckStatusTask();
                            mCheckStatusTask.execute();
                            showProgressBar(true);
                        }
                    }
                });

                dialog.show(getSupportFragmentManager(), "WebViewDialog");
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchMail(true);
            }
        });
        moreDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Informational only: it opens the paid-features dialog and changes no account
                // state.
                new PaidFeaturesDialog().show(getSupportFragmentManager(), "PaidFeaturesDialog");
            }
        });

        changeIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppCmm.isActiveNetwork()) {
                    showNetworkErrorDialog();
                    return;
                }

                WebViewDialog dialog = new WebViewDialog();
                // Passing false selects the ID-change page; the password button passes true. Any
                // redirect from this page is shown as text in the error dialog, and nothing is
                // synced.
                dialog.setUrl(manager.generateUpdateUrl(false));
                dialog.setTitle(R.string.account_change_id_label);
                dialog.setRedirectListener(new WebViewDialog.RedirectListener() {
                    @Override
                    public void onRedirectReceived(String url) {
                        showErrorDialog(url);
                    }
                });

                dialog.show(getSupportFragmentManager(), "WebViewDialog");
            }
        });
        mergeIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppCmm.isActiveNetwork()) {
                    showNetworkErrorDialog();
                    return;
                }

                WebViewDialog dialog = new WebViewDialog();
                // Unlike login, a result of 0 counts as success here; only negative values show
                // the failure message.
                dialog.setUrl(manager.generateUnifyUrl());
                dialog.setTitle(R.string.account_merge_id_label);
                dialog.setRedirectListener(new WebViewDialog.RedirectListener() {
                    @Override
                    public void onRedirectReceived(String url) {
                        // The redirect URL is parsed by the manager. On success, preferences are
                        // synced before the completion dialog, and then a status check runs if
                        // none is pending.
                        int result = manager.handleUnifyResponse(url);
                        if (result < 0) {
                            showErrorDialog("JID統合が失敗しました。\n" + url);
                            return;
                        }
                        AccountPreferences.syncFrom(manager, mContext);

                        showUnifyCompleteDialog();

                        if(mCheckStatusTask == null) {
                            mCheckStatusTask = new CheckStatusTask();
                            mCheckStatusTask.execute();
                            showProgressBar(true);
                        }
                    }
                });

                dialog.show(getSupportFragmentManager(), "WebViewDialog");
            }
        });
        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppCmm.isActiveNetwork()) {
                    showNetworkErrorDialog();
                    return;
                }

                WebViewDialog dialog = new WebViewDialog();
                // Passing true to the same URL builder as the ID change selects the password page.
                // The redirect is again only displayed.
                dialog.setUrl(manager.generateUpdateUrl(true));
                dialog.setTitle(R.string.account_change_password_label);
                dialog.setRedirectListener(new WebViewDialog.RedirectListener() {
                    @Override
                    public void onRedirectReceived(String url) {
                        showErrorDialog(url);
                    }
                });

                dialog.show(getSupportFragmentManager(), "WebViewDialog");
            }
        });
        changeEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same mail flow as registration, but with the change-email subject, body and URL
                // prefix.
                launchMail(false);
            }
        });
        serviceStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppCmm.isActiveNetwork()) {
                    showNetworkErrorDialog();
                    return;
                }

                WebViewDialog dialog = new WebViewDialog();
                // Read-only status page. Like the ID and password pages, any redirect is just
                // shown in the error dialog.
                dialog.setUrl(manager.generateServiceStatusUrl());
                dialog.setTitle(R.string.account_service_status_label);
                dialog.setRedirectListener(new WebViewDialog.RedirectListener() {
                    @Override
                    public void onRedirectReceived(String url) {
                        showErrorDialog(url);
                    }
                });

                dialog.show(getSupportFragmentManager(), "WebViewDialog");
            }
        });
        stopServiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirmation has only an OK button, so the dialog is dismissed by Back or a
                // touch outside it, both of which the AlertDialog defaults allow.
                AlertDialog.Builder builder = new AlertDialog.Builder(AccountActivity.this, R.style.ThemeAppCompatDialog);
                builder.setTitle(R.string.account_stop_service_label)
                        .setMessage(R.string.message_stop_subscription)
                        .setPositiveButton(R.string.cmn_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Uri uri = Uri.parse("market://details?id=" + getPackageName());

                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        })
                        .show();
            }
        });
        copyUidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clipboard gets the string TextFactory.mask returns for the manager's UUID
                // with arguments 4 and 6, not the UUID taken straight from the manager.
                final String uuid = TextFactory.mask(manager.getUUID(), 4, 6);

                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The text is stored under the plain-text label "UID", and the toast confirms the
                // copy.
                clipboard.setPrimaryClip(ClipData.newPlainText("UID", uuid));
                Toast.makeText(mContext, R.string.message_uid_copied, Toast.LENGTH_SHORT).show();
            }
        });

        /* **********************  Procedures  ********************** */

        // First: Show UI based upon the preferences.
        updateLayout();

        // When offline, expiry and products are hidden and the field that starts non-null is
        // cleared. Clearing it means Back is not blocked and later guards can start checks. The
        // early return skips the billing bind.
        if (!AppCmm.isActiveNetwork()) {
            expiryDateTextView.setVisibility(View.GONE);
            productSection.setVisibility(View.GONE);
            mCheckStatusTask = null;
            showNetworkErrorDialog();
            return;
        }

        // Without a JID, point out that an account may already exist in another installed app.
        if (jid.equals("") && AppCmm.isOtherDraralorAppInstalled()) {
            showAccountAvailableDialog();
        }

        // Get available products and show them
        showProgressBar(true);
        manager.bindIabService(this, new AccountManager.OnActionFinishedListener() {
            @Override
            public void onFinish(int responseCode) {
                // Only a bind result of 0 leads to a status check. Any other code clears the
                // field, so Back works and the login, merge and delete redirects can start checks.
                if (responseCode == 0) {
                    mCheckStatusTask = new CheckStatusTask();
                    mCheckStatusTask.execute();
                } else {
                    mCheckStatusTask = null;
                    showProgressBar(false);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the billing service bound in onCreate; the null check covers an onCreate that
        // finished early before creating the manager.
        if (manager != null)
            manager.unbindIabService(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i(TAG, "onActivityResult: \nRequestCode: " + requestCode
                + "\nResultCode: " + resultCode
                + "\nData: " + data);

        // A cancelled result shows the notice but does not return, so the manager still gets the
        // result below.
        if (resultCode == RESULT_CANCELED)
            showCancelledDialog();

        // A return of 0 from the manager starts consumption. The product section is hidden so
        // nothing else can be bought until HandlePurchaseTask's updateLayout decides its
        // visibility again.
        if (manager.handleActivityResult(requestCode, resultCode, data) == 0) {
            // Consume purchased item
            if (mHandlePurchaseTask != null)
                return;
            showProgressBar(true);
            productSection.setVisibility(View.GONE);

            mHandlePurchaseTask = new HandlePurchaseTask();
            mHandlePurchaseTask.execute();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button is blocked for login and purchase tasks but not for the status
        // check. Back, handled below, is blocked for all four.
        if (mLoginTask != null || mPurchaseItemTask != null || mHandlePurchaseTask != null) {
            if(item.getItemId() == android.R.id.home) {
                showRunningWarningDialog();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back while any task field is non-null, including the initial check field that
        // starts non-null. Other keys go to the default handling.
        if (mCheckStatusTask != null || mLoginTask != null || mPurchaseItemTask != null || mHandlePurchaseTask != null) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                showRunningWarningDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens a mail app selector with a prepared registration or email-change message.
     *
     * @param isRegistration {@code true} if user is registering instead of changing email address.
     */
    private void launchMail(boolean isRegistration) {
        String storageId = AccountPreferences.getStorageId();
        String url = (isRegistration ? "jupdate" : "mupdate") + "://strg=" + storageId;

        String subject = isRegistration ? getString(R.string.account_register_mail_subject) : getString(R.string.account_change_mail_subject);
        String body = isRegistration ? getString(R.string.account_register_mail_body, url) : getString(R.string.account_change_mail_body, url);
        // The formatted body carries that URL, and the mail is addressed to the manager's
        // registration address.
        ShareAppUtils.showShareMailAppSelector(this, subject, body, manager.getRegistrationAddress());
    }

    @Override
    public void onProductClicked(final DigitalProduct product) {
        // Ignores clicks within 1000 ms of the last accepted one. lastClickMillis starts at 0, so
        // the first click always passes. With an accepted click at 10 000 ms, a click at 10 900 ms
        // is dropped (900 ≤ 1000), while one at 11 001 ms is accepted.
        long millis = System.currentTimeMillis();
        if (millis - lastClickMillis <= 1000) return;
        lastClickMillis = millis;

        // The regex removes everything from the first space that has at least one character after
        // it, so "Premium Plan (App)" becomes "Premium". A title with no inner space is left
        // unchanged.
        String title = product.getTitle().replaceFirst(" (.+)", "");
        // Swaps the full-width yen sign for the standard one, so "￥480" is shown as "¥480".
        String price = product.getPrice().replace("￥", "¥");

        AlertDialog.Builder builder = new AlertDialog.Builder(AccountActivity.this, R.style.ThemeAppCompatBoldPositiveButtonDialog);
        builder.setMessage(getString(R.string.product_confirm_purchase, title, price))
                .setPositiveButton(R.string.product_purchase, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Checked again at confirm time, because two confirmation dialogs can be
                        // opened more than a second apart.
                        if (mPurchaseItemTask != null)
                            return;
                        showProgressBar(true);

                        mPurchaseItemTask = new PurchaseItemTask();
                        mPurchaseItemTask.execute(product);
                    }
                })
                .setNegativeButton(R.string.cmn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Declining here shows the same cancelled notice as a cancelled purchase
                        // result.
                        showCancelledDialog();
                    }
                })
                .show();
    }

    private void showProgressBar(boolean isOn) {
        // INVISIBLE rather than GONE keeps the bar's space, so the layout does not jump when it
        // toggles.
        progressBar.setVisibility(isOn ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Updates the layout according to the current account status.
     */
    private void updateLayout() {
        // If the user is valid: Show the JID along with the buttons for further usage.
        if (manager.hasStorageId() && manager.hasDraralorId()) {
            // The user counts as signed in only when both a storage ID and a user ID exist.
            // Otherwise the else branch shows login and products.
            loginSection.setVisibility(View.GONE);
            statusSection.setVisibility(View.VISIBLE);

            // Registered users get every account function. Temporary users see only register and
            // merge, and their ID uses the temporary-ID format.
            if (manager.isRegistered()) {
                // Show further functions for registered users
                jidTextView.setText(getString(R.string.account_id, manager.getDraralorId()));
                registerButton.setVisibility(View.GONE);
                changeIdButton.setVisibility(View.VISIBLE);
                mergeIdButton.setVisibility(View.VISIBLE);
                changePasswordButton.setVisibility(View.VISIBLE);
                changeEmailButton.setVisibility(View.VISIBLE);
                serviceStatusButton.setVisibility(View.VISIBLE);

            } else {
                // Show registration case
                jidTextView.setText(getString(R.string.account_id_temporary, manager.getDraralorId()));
                registerButton.setVisibility(View.VISIBLE);
                changeIdButton.setVisibility(View.GONE);
                mergeIdButton.setVisibility(View.VISIBLE);
                changePasswordButton.setVisibility(View.GONE);
                changeEmailButton.setVisibility(View.GONE);
                serviceStatusButton.setVisibility(View.GONE);
            }

            // Expired accounts see products and no status line. Auto or cycle subscribers see the
            // renewal date and no products. An almost-expired plan shows remaining days plus
            // products, and any other active plan shows remaining days only.
            if (manager.isExpired()) {
                // Show only product information
                expiryDateTextView.setText(R.string.account_expired);
                productAdapter.update(manager.getProducts());
                productSection.setVisibility(View.VISIBLE);
                statusTextView.setVisibility(View.GONE);

            } else {
                if (manager.isAutoSubscribed() || manager.isCycleSubscribed()) {
                    // Show renewal date and hide products
                    expiryDateTextView.setText(getString(R.string.account_renewal_date, manager.getExpiryDate()));
                    productSection.setVisibility(View.GONE);

                } else if (manager.isAlmostExpired()) {
                    // Show remaining days and products
                    expiryDateTextView.setText(getString(R.string.account_expiry_date_remaining_days, manager.getExpiryDate(), manager.getRemainingDays()));
                    productAdapter.update(manager.getProducts());
                    productSection.setVisibility(View.VISIBLE);
                } else {
                    // Show only remaining days
                    expiryDateTextView.setText(getString(R.string.account_expiry_date_remaining_days, manager.getExpiryDate(), manager.getRemainingDays()));
                    productSection.setVisibility(View.GONE);
                }

                statusTextView.setText(getString(R.string.account_status_valid_plan));
                statusTextView.setVisibility(View.VISIBLE);
            }

            // The functions section is shown for every signed-in user, and the stop-service button
            // only for auto subscriptions.
            functionsSection.setVisibility(View.VISIBLE);

            // Show stopService button if the user has an active auto subscription.
            stopServiceButton.setVisibility(manager.isAutoSubscribed() ? View.VISIBLE : View.GONE);
        }
        // If not: Show the login button.
        else {
            // Signed-out users see the login section and the product list, while the status and
            // function sections stay hidden.
            loginSection.setVisibility(View.VISIBLE);
            statusSection.setVisibility(View.GONE);

            productAdapter.update(manager.getProducts());
            productSection.setVisibility(View.VISIBLE);

            functionsSection.setVisibility(View.GONE);
        }

        // update layout of menu cmd
        AppSetting.updateAccountDetails();
        // Runs after both branches, so the settings menu's account and promotion entries are
        // refreshed after every layout update.
        AppSetting.updatePromotionDetails();
    }

    private void showRunningWarningDialog() {
        // Shown instead of leaving while a task is pending; the OK button has no listener and just
        // dismisses.
        new AlertDialog.Builder(AccountActivity.this, R.style.ThemeAppCompatDialog)
                .setTitle("警告")
                .setMessage("まだ実行中です。しばらくお待ちください。")
                .setPositiveButton(R.string.cmn_ok, null)
                .show();
    }

    private void showNetworkErrorDialog() {
        new AlertDialog.Builder(this, R.style.ThemeAppCompatDialog)
                .setTitle("エラー")
                .setMessage(R.string.account_error_no_network)
                .setPositiveButton(R.string.cmn_ok, null)
                .show();
    }

    /**
     * The OK button finishes the activity, so after this error the user leaves the screen instead
     * of continuing.
     */
    private void showGoogleErrorDialog() {
        new AlertDialog.Builder(this, R.style.ThemeAppCompatDialog)
                .setTitle("エラー")
                .setMessage(R.string.account_error_google_response)
                .setPositiveButton(R.string.cmn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * Shared by failed redirects and failed consumption; the given text, often a URL, is shown as
     * is.
     */
    private void showErrorDialog(String error) {
        new AlertDialog.Builder(this, R.style.ThemeAppCompatDialog)
                .setTitle("エラー")
                .setMessage(error)
                .setPositiveButton(R.string.cmn_ok, null)
                .show();
    }

    /**
     * OK calls AppCmm.handleLogin. setCanceledOnTouchOutside(false) is applied to the shown dialog
     * so a stray tap outside cannot dismiss it before OK.
     */
    private void showLoginCompleteDialog(int deviceCount) {
        new AlertDialog.Builder(this, R.style.ThemeAppCompatDialog)
                .setTitle("ログイン")
                .setMessage("ログインが完了しました。\n現在" + deviceCount + "台の端末が登録されています。")
                .setPositiveButton(R.string.cmn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AppCmm.handleLogin();
                    }
                })
                .show()
                .setCanceledOnTouchOutside(false);
    }

    private void showUnifyCompleteDialog() {
        new AlertDialog.Builder(this, R.style.ThemeAppCompatDialog)
                .setTitle("JID統合")
                .setMessage("JID統合が完了しました。")
                .setPositiveButton(R.string.cmn_ok, null)
                .show();
    }

    private void showDeleteAccountDialog() {
        // Reached only after the five-second hold on the ID text. It checks the network first,
        // then asks for confirmation before opening the deletion page.
        if (!AppCmm.isActiveNetwork()) {
            showNetworkErrorDialog();
            return;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(AccountActivity.this, R.style.ThemeAppCompatDialog)
                .setTitle(R.string.account_delete_account_label)
                .setMessage(R.string.account_delete_account_warning)
                .setPositiveButton(R.string.cmn_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        WebViewDialog dialog = new WebViewDialog();
                        dialog.setUrl(manager.generateDeleteAccountUrl());
                        dialog.setTitle(R.string.account_delete_account_label);
                        dialog.setRedirectListener(new WebViewDialog.RedirectListener() {
                            @Override
                            public void onRedirectReceived(String url) {
                                // Negative results show the failure with the URL. Otherwise
                                // preferences are synced, the completion dialog is shown and the
                                // layout is redrawn before a status check starts.
                                int result = manager.handleDeleteAccountResponse(url);
                                if (result < 0) {
                                    showErrorDialog("JID削除が失敗しました。\n" + url);
                                    return;
                                }

                                AccountPreferences.syncFrom(manager, mContext);

                                AlertDialog.Builder dialogComplete = new AlertDialog.Builder(AccountActivity.this, R.style.ThemeAppCompatDialog)
                                        .setTitle(R.string.account_delete_account_label)
                                        .setMessage(R.string.account_delete_account_complete)
                                        .setPositiveButton(R.string.cmn_ok, null);
                                dialogComplete.show();

                                updateLayout();

                                // Unlike login and merge, this check shows no progress bar, but
                                // Back is still blocked until it finishes.
                                if(mCheckStatusTask == null) {
                                    mCheckStatusTask = new CheckStatusTask();
                                    mCheckStatusTask.execute();
                                }
                            }
                        });

                        dialog.show(getSupportFragmentManager(), "WebViewDialog");
                    }
                })
                .setNegativeButton(R.string.cmn_cancel, null);
        dialog.show();
    }

    /**
     * Information only, with no action on OK; it is shown from onCreate when no ID is stored and
     * another app from the same family is installed.
     */
    private void showAccountAvailableDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ThemeAppCompatDialog);
        builder.setIcon(android.R.drawable.ic_dialog_info)
                .setTitle("確認")
                .setMessage(R.string.account_message_account_available)
                .setPositiveButton(R.string.cmn_ok, null)
                .show();
    }

    private void showCancelledDialog() {
        // Used both when the user declines the purchase confirmation and when the purchase screen
        // returns RESULT_CANCELED.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ThemeAppCompatDialog);
        builder.setMessage(getString(R.string.product_purchase_cancelled))
                .setPositiveButton(R.string.cmn_ok, null)
                .show();
    }
}
