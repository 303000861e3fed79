package com.belsavik.justride.sdk.ui.features.ticket.multi_rider

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.belsavik.justride.sdk.R
import com.belsavik.justride.sdk.databinding.ActivityUniversalTicketBinding
import com.belsavik.justride.sdk.ui.base.fragments.BaseFragment
import com.belsavik.justride.sdk.ui.configuration.UiConfigurationHelper
import com.belsavik.justride.sdk.ui.features.universalticket.UniversalTicketFragment

/**
 * The multi-rider screen's content: the riders of a multi-rider ticket, one ticket each (the
 * initial ticket list of MultiRiderFragmentFactory's arguments). The rider chosen with the
 * previous/next buttons shows its ticket in the universal ticket screen below the rider bar, which
 * reads "Rider n of m" over a page indicator in the ticket screen's multi-rider colours. The close
 * button closes the screen.
 */
class MultiRiderFragment : BaseFragment() {

    private lateinit var binding: ActivityUniversalTicketBinding
    private lateinit var ticketIds: List<String>
    private var selectedRider = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivityUniversalTicketBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ticketIds = MultiRiderFragmentFactory.getInitialTicketList(requireArguments())
        selectedRider = savedInstanceState?.getInt(KEY_SELECTED_RIDER) ?: 0
        applyConfiguration()
        binding.leftMultiRiderButton.setOnClickListener { showRider(selectedRider - 1) }
        binding.rightMultiRiderButton.setOnClickListener { showRider(selectedRider + 1) }
        binding.closeButton.setOnClickListener { requireActivity().finish() }
        pagerIndicator().setPageCount(ticketIds.size)
        // After recreation the child fragment manager restores the rider's ticket already shown.
        if (childFragmentManager.findFragmentById(R.id.universalTicketFragmentContainer) == null) {
            showRider(selectedRider)
        } else {
            showRiderBar()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_SELECTED_RIDER, selectedRider)
    }

    private fun applyConfiguration() {
        val uiConfiguration = justrideSDK.uiConfiguration
        val helper = justrideSDK.getUiElements().serviceLocator.get(UiConfigurationHelper::class.java)
        helper.applyBackgroundColour(binding.root, uiConfiguration.multiRiderConfig.backgroundColour)
        val ticketConfiguration = uiConfiguration.ticketScreenConfiguration
        helper.applyBackgroundColour(
            binding.multiRiderViewGroup,
            ticketConfiguration.multiRiderIndicatorBackgroundColour
        )
        helper.applyFont(binding.multiRiderTextView, ticketConfiguration.multiRiderIndicatorFont)
        pagerIndicator().applyColor(ticketConfiguration.multiRiderIndicatorDotColour)
    }

    private fun pagerIndicator(): PagerIndicator =
        ViewCompat.requireViewById(binding.root, R.id.multiRiderPagerIndicator)

    /** Shows the rider's ticket; a rider outside the list changes nothing. */
    private fun showRider(rider: Int) {
        if (rider < 0 || rider >= ticketIds.size) {
            return
        }
        selectedRider = rider
        showRiderBar()
        childFragmentManager.beginTransaction()
            .replace(
                R.id.universalTicketFragmentContainer,
                UniversalTicketFragment.newInstance(justrideSDK, ticketIds[rider], null)
            )
            .commit()
    }

    private fun showRiderBar() {
        binding.multiRiderTextView.text = getString(
            R.string.com_belsavik_justride_sdk_multi_rider_rider, selectedRider + 1, ticketIds.size
        )
        pagerIndicator().setSelectedIndex(selectedRider)
        binding.leftMultiRiderButton.visibility =
            if (selectedRider > 0) View.VISIBLE else View.INVISIBLE
        binding.rightMultiRiderButton.visibility =
            if (selectedRider < ticketIds.size - 1) View.VISIBLE else View.INVISIBLE
    }

    private companion object {
        const val KEY_SELECTED_RIDER = "KEY_SELECTED_RIDER"
    }
}
