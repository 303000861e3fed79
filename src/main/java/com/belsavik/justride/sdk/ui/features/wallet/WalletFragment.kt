package com.belsavik.justride.sdk.ui.features.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belsavik.justride.sdk.R
import com.belsavik.justride.sdk.UseCaseCallback
import com.belsavik.justride.sdk.error.Error
import com.belsavik.justride.sdk.models.wallet.TicketSummary
import com.belsavik.justride.sdk.models.wallet.WalletContents
import com.belsavik.justride.sdk.ui.base.fragments.BaseFragment
import com.belsavik.justride.sdk.ui.configuration.UiConfigurationHelper
import com.belsavik.justride.sdk.ui.features.ticket_info.TicketInfoActivity

/**
 * The wallet screen's content: the tickets the SDK's wallet holds, active ones first, then those
 * not yet valid, the inactive and those in a final state, one row each with the ticket's fare type
 * and name and its state. A row opens the ticket's info screen.
 */
class WalletFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_wallet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        justrideSDK.getUiElements().serviceLocator.get(UiConfigurationHelper::class.java)
            .applyBackgroundColour(view, justrideSDK.uiConfiguration.walletConfig.backgroundColour)
        val adapter = TicketsAdapter { ticketId ->
            TicketInfoActivity.startActivity(justrideSDK, requireContext(), ticketId)
        }
        val list = ViewCompat.requireViewById<RecyclerView>(view, R.id.wallet_ticket_list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        val emptyTextView = ViewCompat.requireViewById<TextView>(view, R.id.wallet_empty_text_view)
        // The contents are read off the main thread; the callback comes back on it.
        justrideSDK.walletUseCases.getWalletContents(object : UseCaseCallback<WalletContents> {
            override fun onResponse(response: WalletContents) {
                adapter.setTickets(
                    response.active + response.notYetValid + response.inactive + response.finalState
                )
                emptyTextView.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
            }

            override fun onError(error: Error) {
                emptyTextView.setText(R.string.com_belsavik_justride_sdk_wallet_loading_error)
                emptyTextView.visibility = View.VISIBLE
            }
        })
    }

    /** Rows of the wallet's tickets; a click gives the ticket's id. */
    private class TicketsAdapter(
        private val onTicketClick: (String) -> Unit
    ) : RecyclerView.Adapter<TicketsAdapter.ViewHolder>() {

        private var tickets: List<TicketSummary> = emptyList()

        fun setTickets(tickets: List<TicketSummary>) {
            this.tickets = tickets
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = tickets.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_wallet_ticket, parent, false)
            )

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val ticket = tickets[position]
            holder.nameTextView.text =
                ticket.fareType + " " + (ticket.productDisplayName ?: ticket.productName)
            holder.stateTextView.text = ticket.state
            holder.itemView.setOnClickListener { onTicketClick(ticket.ticketId) }
        }

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val nameTextView: TextView = ViewCompat.requireViewById(view, R.id.wallet_ticket_name_text_view)
            val stateTextView: TextView = ViewCompat.requireViewById(view, R.id.wallet_ticket_state_text_view)
        }
    }
}
