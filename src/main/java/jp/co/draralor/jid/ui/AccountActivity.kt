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

/**
 * Account screen. It shows the signed-in account's ID, payment status and menu rows, and reloads
 * the account from the service on every resume.
 */
class AccountActivity : AppCompatActivity() {

    // Handed to the service as its state listener
    private val stateListener = StateListener(this)

    /**
     * The service is created on first access and reused for the rest of this activity's life.
     */
    val viewModelLazy = lazy(ProviderLambda(0, this))

    fun getViewModel(): AccountService = viewModelLazy.value as AccountService


    // ==================== Lifecycle ====================

    override fun onCreate(savedInstanceState: Bundle?) {
        delegate.installViewFactory()
        super.onCreate(savedInstanceState)
        setContentView(2131492894)
        // Each new instance assigns its own listener, replacing whatever the service held before.
        getViewModel().stateListener = stateListener
        // The enter animation pair is reversed in finish, so opening and closing mirror each
        // other.
        overridePendingTransition(2130772030, 2130772024)
    }

    override fun onResume() {
        super.onResume()
        // The screen is first drawn from the cached account, so it is filled while the reload is
        // running.
        refreshUi()
        // The spinner stays visible until the reload reports back; the no-account path below hides
        // it itself.
        requireViewById<ProgressBar>(2131296614).visibility = View.VISIBLE
        val service = getViewModel()
        val callback = LoadCallback(4, this)
        val account = service.accountStore.account as Account?
        // Without an account there is nothing to reload
        if (account == null) {
            refreshUi()
            showMessageDialog("")
            requireViewById<ProgressBar>(2131296614).visibility = View.INVISIBLE
            return
        }
        // The reload runs with the cached user ID and token; the result comes back through the
        // callback wrapped here, not through this method.
        service.refreshAccount(callback)
    }

    override fun finish() {
        super.finish()
        // This runs after super.finish so the exit animation applies to this close.
        overridePendingTransition(2130772025, 2130772031)
    }

    // ==================== UI Refresh ====================

    /**
     * Refresh the entire UI based on the current account.
     */
    fun refreshUi() {
        // When not logged in, only the two rows at the end get listeners, and every visibility
        // keeps its previous state.
        if (getViewModel().isLoggedIn()) {
            val settings = getViewModel().accountStore.account as Account
            val status: PaymentStatus = settings.paymentStatus
            val hasPasscode = settings.isVerified
            val isEidExpired = settings.isEidExpired

            // An expired ID shows only its own row and hides the four main sections; the else
            // branch restores them.
            if (isEidExpired) {
                requireViewById<LinearLayout>(2131296602).visibility = View.VISIBLE
                requireViewById<LinearLayout>(2131296620).visibility = View.GONE
                requireViewById<LinearLayout>(2131296615).visibility = View.GONE
                requireViewById<LinearLayout>(2131296605).visibility = View.GONE
                requireViewById<LinearLayout>(2131299427).visibility = View.GONE
            } else {
                requireViewById<LinearLayout>(2131296602).visibility = View.GONE
                requireViewById<LinearLayout>(2131296620).visibility = View.VISIBLE
                requireViewById<LinearLayout>(2131296615).visibility = View.VISIBLE
                requireViewById<LinearLayout>(2131296605).visibility = View.VISIBLE
                requireViewById<LinearLayout>(2131299427).visibility = View.VISIBLE
            }

            requireViewById<TextView>(2131296606).text =
                getString(2131953237, settings.jid)
            // The listener holds this account object, so each refresh installs a new one.
            requireViewById<TextView>(2131296606).setOnClickListener(ViewClickDispatcher(this, settings, 1))

            // Expiry info
            val hasExpiry = status.hasExpiry()
            val isBillingAgent = status.isBillingOrigin
            val isRecurring = status.isSubscription
            val expiryTime = status.expiryTimestamp

            // With no expiry the next-billing text is not touched and keeps what it last showed.
            if (hasExpiry) {
                if (status.isExpired()) {
                    requireViewById<TextView>(2131296604).visibility = View.GONE
                } else {
                    val cal = Calendar.getInstance()
                    cal.timeInMillis = expiryTime
                    val dateStr = formatDate(expiryTime)
                    // Only a recurring plan billed through the billing origin gets the alternate
                    // wording; all other cases share one string.
                    val nextBillingText = if (isRecurring) {
                        if (isBillingAgent) {
                            getString(2131953180, dateStr)
                        } else {
                            getString(2131953174, dateStr)
                        }
                    } else {
                        getString(2131953174, dateStr)
                    }
                    requireViewById<TextView>(2131296604).text = nextBillingText
                    requireViewById<TextView>(2131296604).visibility = View.VISIBLE
                }
            }

            // There are four outcomes: expired (shown with its date), active and recurring, active
            // and one-off, and no expiry.
            val statusText = if (status.hasExpiry()) {
                if (status.isExpired()) {
                    val cal2 = Calendar.getInstance()
                    cal2.timeInMillis = expiryTime
                    getString(2131953181, formatDate(expiryTime))
                } else if (isRecurring) {
                    getString(2131953184)
                } else {
                    getString(2131953183)
                }
            } else {
                getString(2131953182)
            }
            requireViewById<TextView>(2131296617).text = statusText

            requireViewById<LinearLayout>(2131296602).setOnClickListener(AccountActionListener(this, 8))
            requireViewById<TextView>(2131296603).setOnClickListener(AccountActionListener(this, 9))
            requireViewById<LinearLayout>(2131296615).setOnClickListener(AccountActionListener(this, 10))
            requireViewById<TextView>(2131296616).setOnClickListener(AccountActionListener(this, 11))

            // This row is shown only until the account is verified, while the rows below show only
            // after verification.
            if (!hasPasscode && !isEidExpired) {
                requireViewById<LinearLayout>(2131296615).visibility = View.VISIBLE
            } else {
                requireViewById<LinearLayout>(2131296615).visibility = View.GONE
            }

            requireViewById<LinearLayout>(2131296597).visibility = if (hasPasscode) View.VISIBLE else View.GONE
            requireViewById<LinearLayout>(2131296597).setOnClickListener(AccountActionListener(this, 12))

            requireViewById<LinearLayout>(2131296612).setOnClickListener(AccountActionListener(this, 0))

            requireViewById<LinearLayout>(2131296598).visibility = if (hasPasscode) View.VISIBLE else View.GONE
            requireViewById<LinearLayout>(2131296598).setOnClickListener(AccountActionListener(this, 1))

            requireViewById<LinearLayout>(2131296596).visibility = if (hasPasscode) View.VISIBLE else View.GONE
            requireViewById<LinearLayout>(2131296596).setOnClickListener(AccountActionListener(this, 2))

            // This row is shown only for an active recurring plan from the billing origin;
            // otherwise its visibility is left as it was.
            if (!status.isExpired() && isRecurring) {
                if (isBillingAgent) {
                    requireViewById<LinearLayout>(2131296619).setOnClickListener(AccountActionListener(this, 3))
                    requireViewById<LinearLayout>(2131296619).visibility = View.VISIBLE
                }
            }

            requireViewById<LinearLayout>(2131296611).setOnClickListener(AccountActionListener(this, 4))

            if (isEidExpired) {
                requireViewById<LinearLayout>(2131296600).visibility = View.GONE
            } else {
                requireViewById<LinearLayout>(2131296600).setOnClickListener(AccountActionListener(this, 5))
                requireViewById<LinearLayout>(2131296600).visibility = View.VISIBLE
            }

            // Regions 1 and 2 hide further entries
            if (getViewModel().serviceConfig.serviceType == 1 ||
                getViewModel().serviceConfig.serviceType == 2) {
                requireViewById<LinearLayout>(2131296615).visibility = View.GONE
                // This reads the visibility set earlier in this method, so this block must stay
                // after the recurring-plan check.
                if (requireViewById<LinearLayout>(2131296619).visibility == View.GONE) {
                    requireViewById<LinearLayout>(2131296605).visibility = View.GONE
                } else {
                    requireViewById<LinearLayout>(2131296615).visibility = View.GONE
                    requireViewById<LinearLayout>(2131296597).visibility = View.GONE
                    requireViewById<LinearLayout>(2131296612).visibility = View.GONE
                    requireViewById<LinearLayout>(2131296598).visibility = View.GONE
                    requireViewById<LinearLayout>(2131296596).visibility = View.GONE
                }
                requireViewById<LinearLayout>(2131299427).visibility = View.GONE
            }
        }

        // These two listeners are set whether or not anyone is logged in.
        requireViewById<LinearLayout>(2131296599).setOnClickListener(AccountActionListener(this, 6))
        requireViewById<LinearLayout>(2131299427).setOnClickListener(AccountActionListener(this, 7))
    }

    // ==================== Dialogs ====================

    fun showConfirmDialog() {
        val builder = AlertDialogBuilder(this)
        builder.setTitle(2131953176)
        builder.setMessage(2131953210)
        builder.setPositiveButton(2131953238, AccountConfirmListener(this, 0))
        builder.setNegativeButton(2131953191, DialogClickListener6(0))
        (builder.params as AlertDialogParams).dismissListener = DialogDismissHandler(0, this)
        builder.show()
    }

    fun showMessageDialog(message: String) {
        val builder = AlertDialogBuilder(this, 2132018170)
        builder.setTitle(2131953176)
        (builder.params as AlertDialogParams).message = message
        builder.setPositiveButton(2131953191, DialogClickListener6(0))
        builder.show()
    }

    // ==================== Utility ====================

    fun formatDate(timestamp: Long): String {
        // Only the first configured locale is used. The pattern comes from a year, month, day and
        // weekday skeleton; for en-US it resolves to "EEE, MM/dd/yyyy". The timestamp is epoch
        // milliseconds, shown in the device time zone.
        val locale = resources.configuration.locales[0]
        val pattern = DateFormat.getBestDateTimePattern(locale, "yyyyMMddEEE")
        val sdf = SimpleDateFormat(pattern, locale)
        return sdf.format(timestamp)
    }
}
