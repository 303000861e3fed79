/*
 * Hosts the account-deletion flow's layout with left and right slide transitions. Like the
 * account-creation screen, it shows the environment number in a stage label unless that number is
 * 1, and hides the label otherwise.
 */
package jp.co.draralor.jid.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import jp.co.draralor.nrkj.R
import unnamed.AccountService
import unnamed.ProviderLambda
import unnamed.StringBuilderUtils

class DeleteAccountActivity : AppCompatActivity() {

    /**
     * Lazy; first read in onCreate for the stage check.
     */
    val viewModelLazy = lazy(ProviderLambda(9, this))

    override fun onCreate(savedInstanceState: Bundle?) {
        delegate.installViewFactory()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delete_account)
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)

        // Stage notice, hidden for stage 1
        if ((viewModelLazy.value as AccountService).serviceConfig.environment != 1) {
            // Example: environment 2 fills jid_stage_label with "2".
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
        // Mirrors the left slide used on open.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
    }
}
