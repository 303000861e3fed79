/*
 * Shows the signed-in account's screen. On each resume it redraws the rows from the cached
 * account, shows a progress bar, and asks the shared AccountService to reload the account through
 * a LoadCallback bound to this activity. refreshUi sets each row's visibility and click listener
 * from the account's verified flag, its EID-expired flag, its payment status and the service type,
 * and it can run again at any time. The service is created lazily and gets this activity's
 * StateListener once, in onCreate. Left slides play on open and right slides on finish.
 */
package jp.co.draralor.jid.ui

import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import jp.co.draralor.nrkj.R
import unnamed.Account
import unnamed.AccountActionListener
import unnamed.AccountService
import unnamed.AlertDialogBuilder
import unnamed.AlertDialogParams
import unnamed.AccountConfirmListener
import unnamed.DialogClickListener6
import unnamed.DialogDismissHandler
import unnamed.LoadCallback
import unnamed.PaymentStatus
import unnamed.ProviderLambda
import unnamed.StateListener
import unnamed.ViewClickDispatcher

class AccountActivity : AppCompatActivity() {

    // Handed to the service as its state listener
    private val stateListener = StateListener(this)

    /**
     * Created on first access and reused after that; callers cast the value, so the provider must
     * yield an AccountService.
     */
    val viewModelLazy = lazy(ProviderLambda(0, this))

    /**
     * Every screen method reaches the service through this accessor; a value of another type would
     * throw ClassCastException here.
     */
    fun getViewModel(): AccountService = viewModelLazy.value as AccountService


    // ==================== Lifecycle ====================

    override fun onCreate(savedInstanceState: Bundle?) {
        // Installed before super.onCreate and setContentView, so the layout inflated below goes
        // through the delegate's factory.
        delegate.installViewFactory()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account)
        // Wired after the layout is set and before the first onResume, so the service has its
        // listener before refreshAccount runs.
        getViewModel().stateListener = stateListener
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    override fun onResume() {
        super.onResume()
        // Draws from the cached account first, so the screen is filled while the reload is
        // pending.
        refreshUi()
        // This method hides the spinner only on the no-account path below; after refreshAccount it
        // leaves the spinner visible.
        requireViewById<ProgressBar>(R.id.id_090166).visibility = View.VISIBLE
        val service = getViewModel()
        val callback = LoadCallback(4, this)
        // The store's account field is not typed as Account, hence the nullable cast; a value of
        // another type would throw.
        val account = service.accountStore.account as Account?
        // Without an account there is nothing to reload
        if (account == null) {
            // Redraws with the same state before the dialog opens.
            refreshUi()
            showMessageDialog("")
            requireViewById<ProgressBar>(R.id.id_090166).visibility = View.INVISIBLE
            return
        }
        // Reload request; its outcome is delivered to the LoadCallback created above.
        service.refreshAccount(callback)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
    }

    // ==================== UI Refresh ====================

    /**
     * Refresh the entire UI based on the current account.
     */
    fun refreshUi() {
        // When logged out, every account row is skipped and only the copy-ID and other rows are
        // wired at the end.
        if (getViewModel().isLoggedIn()) {
            // The code treats isLoggedIn as meaning an account exists; the non-null cast throws if
            // it does not.
            val settings = getViewModel().accountStore.account as Account
            val status: PaymentStatus = settings.paymentStatus
            val hasPasscode = settings.isVerified
            val isEidExpired = settings.isEidExpired

            // An expired EID collapses the screen to the re-login row; later steps can still
            // change some of these rows, for example the verify row is set again below.
            if (isEidExpired) {
                requireViewById<LinearLayout>(R.id.account_relogin_row).visibility = View.VISIBLE
                requireViewById<LinearLayout>(R.id.account_section_status).visibility = View.GONE
                requireViewById<LinearLayout>(R.id.account_verify_row).visibility = View.GONE
                requireViewById<LinearLayout>(R.id.account_section_settings).visibility = View.GONE
                requireViewById<LinearLayout>(R.id.account_other_row).visibility = View.GONE
            } else {
                requireViewById<LinearLayout>(R.id.account_relogin_row).visibility = View.GONE
                requireViewById<LinearLayout>(R.id.account_section_status).visibility = View.VISIBLE
                requireViewById<LinearLayout>(R.id.account_verify_row).visibility = View.VISIBLE
                requireViewById<LinearLayout>(R.id.account_section_settings).visibility = View.VISIBLE
                requireViewById<LinearLayout>(R.id.account_other_row).visibility = View.VISIBLE
            }

            requireViewById<TextView>(R.id.account_jid).text =
                getString(R.string.jid_account_id, settings.jid)
            // The listener captures the account object of this refresh, so a reloaded account
            // needs another refreshUi call to reach it.
            requireViewById<TextView>(R.id.account_jid).setOnClickListener(ViewClickDispatcher(this, settings, 1))

            // Expiry info
            val hasExpiry = status.hasExpiry()
            val isBillingAgent = status.isBillingOrigin
            val isRecurring = status.isSubscription
            val expiryTime = status.expiryTimestamp

            // With no expiry, the next-billing line keeps whatever visibility the layout or an
            // earlier refresh gave it.
            if (hasExpiry) {
                if (status.isExpired()) {
                    requireViewById<TextView>(R.id.account_next_billing).visibility = View.GONE
                } else {
                    val cal = Calendar.getInstance()
                    cal.timeInMillis = expiryTime
                    val dateStr = formatDate(expiryTime)
                    // Subscriptions billed through the store get their own wording; one-off plans
                    // and subscriptions billed elsewhere share the generic text.
                    val nextBillingText = if (isRecurring) {
                        if (isBillingAgent) {
                            getString(R.string.jid_next_billing_store, dateStr)
                        } else {
                            getString(R.string.jid_next_billing, dateStr)
                        }
                    } else {
                        getString(R.string.jid_next_billing, dateStr)
                    }
                    requireViewById<TextView>(R.id.account_next_billing).text = nextBillingText
                    requireViewById<TextView>(R.id.account_next_billing).visibility = View.VISIBLE
                }
            }

            // Traced: no expiry gives the free-plan text; an expiry in the past gives the expired
            // text with its date; otherwise a subscription gives the subscription text and any
            // other plan the one-off text.
            val statusText = if (status.hasExpiry()) {
                if (status.isExpired()) {
                    val cal2 = Calendar.getInstance()
                    cal2.timeInMillis = expiryTime
                    getString(R.string.jid_plan_expired, formatDate(expiryTime))
                } else if (isRecurring) {
                    getString(R.string.jid_plan_subscription)
                } else {
                    getString(R.string.jid_plan_one_off)
                }
            } else {
                getString(R.string.jid_plan_free)
            }
            requireViewById<TextView>(R.id.account_status_text).text = statusText

            // The number passed to AccountActionListener picks the action a click runs; each row
            // and its inner button get separate numbers.
            requireViewById<LinearLayout>(R.id.account_relogin_row).setOnClickListener(AccountActionListener(this, 8))
            requireViewById<TextView>(R.id.account_relogin_button).setOnClickListener(AccountActionListener(this, 9))
            requireViewById<LinearLayout>(R.id.account_verify_row).setOnClickListener(AccountActionListener(this, 10))
            requireViewById<TextView>(R.id.account_verify_button).setOnClickListener(AccountActionListener(this, 11))

            // Example: an unverified account with a valid EID shows the verify row; a verified
            // account or an expired EID hides it.
            if (!hasPasscode && !isEidExpired) {
                requireViewById<LinearLayout>(R.id.account_verify_row).visibility = View.VISIBLE
            } else {
                requireViewById<LinearLayout>(R.id.account_verify_row).visibility = View.GONE
            }

            // The change-ID, change-password and change-mail rows all follow the verified flag
            // alone.
            requireViewById<LinearLayout>(R.id.account_change_jid_row).visibility = if (hasPasscode) View.VISIBLE else View.GONE
            requireViewById<LinearLayout>(R.id.account_change_jid_row).setOnClickListener(AccountActionListener(this, 12))

            requireViewById<LinearLayout>(R.id.account_info_row).setOnClickListener(AccountActionListener(this, 0))

            requireViewById<LinearLayout>(R.id.account_change_password_row).visibility = if (hasPasscode) View.VISIBLE else View.GONE
            requireViewById<LinearLayout>(R.id.account_change_password_row).setOnClickListener(AccountActionListener(this, 1))

            requireViewById<LinearLayout>(R.id.account_change_mail_row).visibility = if (hasPasscode) View.VISIBLE else View.GONE
            requireViewById<LinearLayout>(R.id.account_change_mail_row).setOnClickListener(AccountActionListener(this, 2))

            // Only unexpired subscriptions billed through the store get the subscription row; in
            // every other case its visibility is left as it was.
            if (!status.isExpired() && isRecurring) {
                if (isBillingAgent) {
                    requireViewById<LinearLayout>(R.id.account_subscription_row).setOnClickListener(AccountActionListener(this, 3))
                    requireViewById<LinearLayout>(R.id.account_subscription_row).visibility = View.VISIBLE
                }
            }

            requireViewById<LinearLayout>(R.id.account_logout_row).setOnClickListener(AccountActionListener(this, 4))

            // An expired EID hides device removal; otherwise the row is shown and wired.
            if (isEidExpired) {
                requireViewById<LinearLayout>(R.id.account_remove_device_row).visibility = View.GONE
            } else {
                requireViewById<LinearLayout>(R.id.account_remove_device_row).setOnClickListener(AccountActionListener(this, 5))
                requireViewById<LinearLayout>(R.id.account_remove_device_row).visibility = View.VISIBLE
            }

            // Regions 1 and 2 hide further entries
            if (getViewModel().serviceConfig.serviceType == 1 ||
                getViewModel().serviceConfig.serviceType == 2) {
                // For service types 1 and 2 the verify row is hidden whatever the passcode state.
                requireViewById<LinearLayout>(R.id.account_verify_row).visibility = View.GONE
                // Reads the visibility left by the subscription step above, so this check must
                // stay after it; with no subscription row showing, the whole settings section is
                // hidden.
                if (requireViewById<LinearLayout>(R.id.account_subscription_row).visibility == View.GONE) {
                    requireViewById<LinearLayout>(R.id.account_section_settings).visibility = View.GONE
                } else {
                    requireViewById<LinearLayout>(R.id.account_verify_row).visibility = View.GONE
                    requireViewById<LinearLayout>(R.id.account_change_jid_row).visibility = View.GONE
                    requireViewById<LinearLayout>(R.id.account_info_row).visibility = View.GONE
                    requireViewById<LinearLayout>(R.id.account_change_password_row).visibility = View.GONE
                    requireViewById<LinearLayout>(R.id.account_change_mail_row).visibility = View.GONE
                }
                requireViewById<LinearLayout>(R.id.account_other_row).visibility = View.GONE
            }
        }

        // Set on every call, whether logged in or not.
        requireViewById<LinearLayout>(R.id.account_copy_id_row).setOnClickListener(AccountActionListener(this, 6))
        requireViewById<LinearLayout>(R.id.account_other_row).setOnClickListener(AccountActionListener(this, 7))
    }

    // ==================== Dialogs ====================

    fun showConfirmDialog() {
        // Cancel goes to DialogClickListener6(0); closing the dialog by any route calls
        // DialogDismissHandler.
        val builder = AlertDialogBuilder(this)
        builder.setTitle(R.string.text_130618)
        builder.setMessage(R.string.jid_confirm_message)
        builder.setPositiveButton(R.string.jid_confirm_button, AccountConfirmListener(this, 0))
        builder.setNegativeButton(R.string.text_130627, DialogClickListener6(0))
        (builder.params as AlertDialogParams).dismissListener = DialogDismissHandler(0, this)
        builder.show()
    }

    fun showMessageDialog(message: String) {
        // Themed message dialog whose text comes from the caller rather than from a resource.
        val builder = AlertDialogBuilder(this, R.style.JidMessageDialog)
        builder.setTitle(R.string.text_130618)
        (builder.params as AlertDialogParams).message = message
        builder.setPositiveButton(R.string.text_130627, DialogClickListener6(0))
        builder.show()
    }

    // ==================== Utility ====================

    fun formatDate(timestamp: Long): String {
        // Uses the first of the configured locales.
        val locale = resources.configuration.locales[0]
        // The platform picks the locale's own order and separators for year, month, day and short
        // weekday, so the same skeleton gives a different layout in each locale.
        val pattern = DateFormat.getBestDateTimePattern(locale, "yyyyMMddEEE")
        val sdf = SimpleDateFormat(pattern, locale)
        // format(Object) accepts the Long as epoch milliseconds and renders it in the default time
        // zone.
        return sdf.format(timestamp)
    }
}
