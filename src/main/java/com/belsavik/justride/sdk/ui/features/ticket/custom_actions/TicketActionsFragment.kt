package com.belsavik.justride.sdk.ui.features.ticket.custom_actions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belsavik.justride.sdk.AndroidJustRideSdk
import com.belsavik.justride.sdk.ui.base.fragments.BaseFragment
import com.belsavik.justride.sdk.ui.base.fragments.BasePresentedDialogFragment

/**
 * Dialog listing the app's actions for one ticket (TicketScreenConfiguration's actions provider).
 * A click performs the action for the ticket and closes the dialog.
 */
class TicketActionsFragment :
    BasePresentedDialogFragment<TicketActionsFragment, TicketActionsPresenter>(
        TicketActionsPresenter.Factory::class.java
    ) {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val ticketId = requireArguments().getString(KEY_TICKET_ID).orEmpty()
        val actions = presenter.getActions(ticketId)
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = TicketActionsListAdapter(actions) { position ->
                presenter.performActionForTicketId(actions[position], ticketId)
                dismiss()
            }
        }
    }

    companion object {
        private const val KEY_TICKET_ID = "KEY_TICKET_ID"

        @JvmStatic
        fun create(justRideSdk: AndroidJustRideSdk, ticketId: String): TicketActionsFragment =
            TicketActionsFragment().apply {
                arguments = BaseFragment.createBundle(justRideSdk).apply {
                    putString(KEY_TICKET_ID, ticketId)
                }
            }
    }
}
