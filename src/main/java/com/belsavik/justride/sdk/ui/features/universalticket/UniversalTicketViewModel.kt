package com.belsavik.justride.sdk.ui.features.universalticket

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belsavik.justride.sdk.AndroidJustRideSdk
import com.belsavik.justride.sdk.UseCaseResult
import com.belsavik.justride.sdk.models.wallet.TicketSummary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The ticket that the fragments of one universal ticket screen share (one instance per ticket id,
 * see UniversalTicketViewModelAwareBundle). The summary is read once, off the main thread.
 */
internal class UniversalTicketViewModel : ViewModel() {

    private val ticketSummaryData = MutableLiveData<UseCaseResult<TicketSummary>>()

    /** The result of reading the ticket's summary from the wallet, once it has been read. */
    val ticketSummary: LiveData<UseCaseResult<TicketSummary>>
        get() = ticketSummaryData

    private var loadStarted = false

    /** Reads the ticket's summary from the SDK's wallet unless it has been read already. */
    fun loadTicketSummary(justRideSdk: AndroidJustRideSdk, ticketId: String) {
        if (loadStarted) {
            return
        }
        loadStarted = true
        viewModelScope.launch(Dispatchers.IO) {
            ticketSummaryData.postValue(justRideSdk.ticketUseCases.getTicketSummary(ticketId))
        }
    }
}
