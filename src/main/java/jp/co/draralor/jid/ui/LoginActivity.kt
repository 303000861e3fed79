/*
 * Hosts the login and registration screens in activity_child, sliding in from the left on start
 * and out to the right on finish. It also shows a state label carrying
 * model.serviceConfig.environment unless that value is 1. For environment 3, for example, the
 * label reads label_state formatted with "3".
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

/**
 * ログイン・新規登録コンテナ Activity.
 */
class LoginActivity : AppCompatActivity() {

    val model: AccountService by lazy { ProviderLambda(14, this).invoke() as AccountService }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Installs AppCompat's inflater factory before super.onCreate and setContentView, so the
        // inflated views get AppCompat handling.
        delegate.installViewFactory()
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child)
        // 遷移アニメーションを横スライドに指定.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
        // A state of 1 hides the label. Any other value shows the label with the environment number.
        if (model.serviceConfig.environment != 1) {
            // サービス状態表示
            (requireViewById<View>(R.id.state_label) as TextView).text = getString(
                R.string.label_state,
                model.serviceConfig.environment.toString()
            )
            (requireViewById<View>(R.id.state_label) as TextView).visibility = View.VISIBLE
        } else {
            (requireViewById<View>(R.id.state_label) as TextView).visibility = View.GONE
        }
    }

    override fun finish() {
        // super.finish comes first, and the transition set right after it applies to this
        // activity's exit.
        super.finish()

        // 遷移アニメーションを横スライドに指定.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
    }
}
