package com.belsavik.justride.sdk.ui.features.universalticket.components

import android.os.Bundle

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.belsavik.justride.sdk.exception.MissingArgumentException
import com.belsavik.justride.sdk.ui.features.universalticket.UniversalTicketViewModel

/** Bundle helpers that pass the ticket id to fragments sharing a [UniversalTicketViewModel]. */
internal object UniversalTicketViewModelAwareBundle {

    private const val TICKET_ID_KEY = "TICKET_ID_KEY"

    internal fun createBundle(ticketId: String): Bundle {
        return Bundle().apply {
            putTicketId(ticketId)
        }
    }

    /** Returns the ticket id that is stored in the given bundle. */
    internal fun Bundle?.getTicketId(): String {
        // A null bundle fails with the same exception type as a missing id, so callers handle one
        // error.
        if (this == null) {
            throw MissingArgumentException("Cannot load fragment with null bundle.")
        }
        return getString(TICKET_ID_KEY)
            ?: throw MissingArgumentException("Cannot load fragment without ticket id.")
    }

    internal fun Bundle?.getUniversalTicketViewModel(
        owner: ViewModelStoreOwner // Owner of the shared ViewModel instance.
    ): UniversalTicketViewModel {
        val ticketId = getTicketId()
        // The ticket id is the ViewModel key, so fragments with the same owner and ticket share
        // one instance, and each ticket gets its own.
        return ViewModelProvider(owner).get(ticketId, UniversalTicketViewModel::class.java)
    }

    internal fun Bundle.putTicketId(ticketId: String) {
        putString(TICKET_ID_KEY, ticketId)
    }
}
