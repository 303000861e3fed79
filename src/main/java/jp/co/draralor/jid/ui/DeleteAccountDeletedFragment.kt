/*
 * Final screen after deletion: it inflates its layout and passes the confirm button's clicks to
 * ActionClickListener2, built with index 17 and this fragment.
 */
package jp.co.draralor.jid.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import jp.co.draralor.nrkj.R
import unnamed.ActionClickListener2
import unnamed.ProviderLambda

class DeleteAccountDeletedFragment : Fragment() {

    @JvmField
    val viewModelLazy = lazy(ProviderLambda(10, this))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_delete_account_deleted, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after inflation, so the button exists; requireView throws before that.
        requireView().requireViewById<Button>(R.id.btn_confirm).setOnClickListener(ActionClickListener2(17, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
