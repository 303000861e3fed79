/*
 * Hosts the account-creation flow's layout and slides in from the left. It shows a stage label
 * with the configured environment number unless that number is 1, in which case it hides the
 * label. launch starts the screen from any Context.
 */
package jp.co.draralor.jid.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import jp.co.draralor.nrkj.R
import unnamed.AccountService
import unnamed.ProviderLambda
import unnamed.StringBuilderUtils

class CreateAccountActivity : AppCompatActivity() {

    val viewModelLazy = lazy(ProviderLambda(1, this))

    override fun onCreate(savedInstanceState: Bundle?) {
        delegate.installViewFactory()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_account)

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)

        // Stage notice, hidden for stage 1
        if ((viewModelLazy.value as AccountService).serviceConfig.environment != 1) {
            // Example: environment 3 fills jid_stage_label with "3".
            requireViewById<TextView>(R.id.stage_label).text = getString(
                R.string.jid_stage_label,
                (viewModelLazy.value as AccountService).serviceConfig.environment.toString()
            )
            requireViewById<TextView>(R.id.stage_label).visibility = View.VISIBLE
        } else {
            requireViewById<TextView>(R.id.stage_label).visibility = View.GONE
        }
    }

    override fun finish() {
        super.finish()
        // Reverses the slide used on open.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
    }

    companion object {
        @JvmStatic
        fun launch(context: Context) {
             // Starts the screen with no extras and no flags.
             context.startActivity(Intent(context, CreateAccountActivity::class.java))
        }
    }
}
