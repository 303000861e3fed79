package jp.co.draralor.jid.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import unnamed.AccountService
import unnamed.ProviderLambda
import unnamed.StringBuilderUtils

/**
 * Host for account deletion. The stage notice and transitions match account creation.
 */
class DeleteAccountActivity : AppCompatActivity() {

    val viewModelLazy = lazy(ProviderLambda(9, this))

    override fun onCreate(savedInstanceState: Bundle?) {
        delegate.installViewFactory()
        super.onCreate(savedInstanceState)
        setContentView(2131492915)
        // This pair is reversed in finish, so opening and closing mirror each other.
        overridePendingTransition(2130772030, 2130772024)

        // Stage notice, hidden for stage 1
        if ((viewModelLazy.value as AccountService).serviceConfig.environment != 1) {
            requireViewById<TextView>(2131297580).text = getString(
                2131952646,
                (viewModelLazy.value as AccountService).serviceConfig.environment.toString()
            )
            requireViewById<TextView>(2131297580).visibility = View.VISIBLE
        } else {
            requireViewById<TextView>(2131297580).visibility = View.GONE
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(2130772025, 2130772031)
    }
}
