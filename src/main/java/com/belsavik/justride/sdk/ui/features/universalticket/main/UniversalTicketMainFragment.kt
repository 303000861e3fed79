package com.belsavik.justride.sdk.ui.features.universalticket.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.belsavik.justride.sdk.databinding.FragmentUniversalTicketMainBinding
import com.belsavik.justride.sdk.ui.features.universalticket.components.UniversalTicketViewModelAwareBundle
import com.belsavik.justride.sdk.ui.features.universalticket.components.UniversalTicketViewModelAwareBundle.getUniversalTicketViewModel

/**
 * The main page of a universal ticket: the ticket's product name, from the ticket that its parent
 * screen's view model has read. A ticket that could not be read leaves the name empty.
 */
internal class UniversalTicketMainFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentUniversalTicketMainBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentUniversalTicketMainBinding.bind(view)
        arguments.getUniversalTicketViewModel(requireParentFragment())
            .ticketSummary.observe(viewLifecycleOwner) { result ->
                if (!result.hasFailed()) {
                    val ticketSummary = result.response
                    binding.productNameTextView.text =
                        ticketSummary.productDisplayName ?: ticketSummary.productName
                }
            }
    }

    companion object {
        fun newInstance(ticketId: String): UniversalTicketMainFragment =
            UniversalTicketMainFragment().apply {
                arguments = UniversalTicketViewModelAwareBundle.createBundle(ticketId)
            }
    }
}
