package com.belsavik.justride.sdk.ui.features.universalticket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belsavik.justride.sdk.AndroidJustRideSdk
import com.belsavik.justride.sdk.databinding.FragmentUniversalTicketBinding
import com.belsavik.justride.sdk.ui.base.fragments.BaseFragment
import com.belsavik.justride.sdk.ui.features.universalticket.components.UniversalTicketViewModelAwareBundle
import com.belsavik.justride.sdk.ui.features.universalticket.components.UniversalTicketViewModelAwareBundle.getTicketId
import com.belsavik.justride.sdk.ui.features.universalticket.components.UniversalTicketViewModelAwareBundle.getUniversalTicketViewModel
import com.belsavik.justride.sdk.ui.features.universalticket.main.UniversalTicketMainFragment

/**
 * The universal ticket screen of one ticket: reads the ticket from the SDK's wallet and shows it in
 * its container, on the ticket's main page.
 */
class UniversalTicketFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentUniversalTicketBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ticketId = arguments.getTicketId()
        arguments.getUniversalTicketViewModel(this).loadTicketSummary(justrideSDK, ticketId)
        // After recreation the child fragment manager restores the page already shown.
        if (childFragmentManager.findFragmentById(view.id) == null) {
            childFragmentManager.beginTransaction()
                .replace(view.id, UniversalTicketMainFragment.newInstance(ticketId))
                .commit()
        }
    }

    companion object {
        private const val KEY_SCREEN_CONFIGURATION = "KEY_UNIVERSAL_TICKET_SCREEN_CONFIGURATION"

        @JvmStatic
        fun newInstance(
            justRideSdk: AndroidJustRideSdk,
            ticketId: String,
            screenConfiguration: UniversalTicketScreenConfiguration?
        ): UniversalTicketFragment = UniversalTicketFragment().apply {
            arguments = createBundle(justRideSdk).apply {
                putAll(UniversalTicketViewModelAwareBundle.createBundle(ticketId))
                putParcelable(KEY_SCREEN_CONFIGURATION, screenConfiguration)
            }
        }
    }
}
