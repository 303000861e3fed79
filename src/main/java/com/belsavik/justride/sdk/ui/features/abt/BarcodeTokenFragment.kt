/*
 * Shows an account-based Aztec barcode inside a child BarcodeFragment and keeps it current. A
 * presenter built from the SDK's account barcode generator supplies the payload, and a
 * RepeatTaskExecutor redraws it from that presenter while the fragment is resumed. Logout, block,
 * session-expiry and barcode-token events each reload the generator. A request counter makes sure
 * only the newest reload updates the presenter and view. When the SDK is missing, creation is
 * tolerated and all SDK work is skipped.
 */
package com.belsavik.justride.sdk.ui.features.abt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope

import com.belsavik.justride.sdk.AndroidJustRideSdk
import com.belsavik.justride.sdk.R
import com.belsavik.justride.sdk.exception.MissingSDKException
import com.belsavik.justride.sdk.platform.events.BarcodeTokenUpdatedEvent
import com.belsavik.justride.sdk.platform.events.BlockedEvent
import com.belsavik.justride.sdk.platform.events.LogoutEvent
import com.belsavik.justride.sdk.platform.events.SessionExpiredEvent
import com.belsavik.justride.sdk.platform.events.Subscription
import com.belsavik.justride.sdk.ui.base.fragments.BaseFragment
import com.belsavik.justride.sdk.ui.configuration.screens.ticket.BarcodeFormat
import com.belsavik.justride.sdk.ui.features.barcode.BarcodeFragment
import com.belsavik.justride.sdk.ui.features.universalticket.components.RepeatTaskExecutor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.concurrent.atomic.AtomicInteger

class BarcodeTokenFragment : BaseFragment() {

    /**
     * Stays null until a generator loads successfully. It is reset to null on failure, so the
     * periodic updateBarcode then does nothing.
     */
    private var presenter: BarcodeTokenPresenter? = null

    /**
     * Each updateBarcodeGenerator call takes the next number. If calls 1 and 2 overlap, call 1
     * sees the current value 2 when it resumes and discards its result.
     */
    private val barcodeGeneratorRequest = AtomicInteger()

    /**
     * These are assigned only in onViewCreated when justrideSDK is non-null, and onDestroyView
     * cancels them under the same check.
     */
    private lateinit var barcodeUpdateEventSubscription: Subscription
    private lateinit var logoutEventSubscription: Subscription
    private lateinit var blockedEventSubscription: Subscription
    private lateinit var sessionExpiredEventSubscription: Subscription

    /**
     * Calls updateBarcode repeatedly with 2000 as its interval argument. It is started in onResume
     * and stopped in onPause, so it only runs while the fragment is resumed.
     */
    private val barcodeRepeatTaskExecutor = RepeatTaskExecutor(
        { updateBarcode() },
        2000
    )

    /**
     * The child is looked up on every access instead of being cached, so after recreation this
     * returns the instance the child manager restored.
     */
    private val barcodeFragment: BarcodeFragment?
        get() = childFragmentManager.findFragmentById(R.id.barcodeFragmentContainer) as BarcodeFragment?

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing SDK is swallowed here. Later callbacks check justrideSDK for null before doing
        // SDK work.
        try {
            super.onCreate(savedInstanceState)
        } catch (ex: MissingSDKException) {
            // Ignored: the later callbacks only act when the SDK is available.
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_barcode_token, container, false)

    override fun onDestroyView() {
        super.onDestroyView()

        if (justrideSDK != null) {
            barcodeUpdateEventSubscription.cancel()
            logoutEventSubscription.cancel()
            blockedEventSubscription.cancel()
            sessionExpiredEventSubscription.cancel()
        }
    }

    override fun onPause() {
        super.onPause()
        barcodeRepeatTaskExecutor.stopRunning()
    }

    override fun onResume() {
        super.onResume()
        barcodeRepeatTaskExecutor.startRunning()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (justrideSDK != null) {
            // The child is added only when none exists, so a restored BarcodeFragment is not
            // replaced on recreation.
            if (barcodeFragment == null) {
                childFragmentManager.beginTransaction()
                    .replace(R.id.barcodeFragmentContainer, BarcodeFragment.newInstance(justrideSDK))
                    .commit()
            }

            // The first load happens immediately. The subscriptions below repeat it whenever one
            // of the listed events arrives.
            updateBarcodeGenerator()

            barcodeUpdateEventSubscription = justrideSDK.notificationService.subscribe(BarcodeTokenUpdatedEvent::class.java) { updateBarcodeGenerator() }
            logoutEventSubscription = justrideSDK.notificationService.subscribe(LogoutEvent::class.java) { updateBarcodeGenerator() }
            blockedEventSubscription = justrideSDK.notificationService.subscribe(BlockedEvent::class.java) { updateBarcodeGenerator() }
            sessionExpiredEventSubscription = justrideSDK.notificationService.subscribe(SessionExpiredEvent::class.java) { updateBarcodeGenerator() }
        }
    }

    private fun updateBarcode() {
        // Copying the property to a local keeps the null check valid even if
        // updateBarcodeGenerator replaces presenter later.
        val presenter = presenter
        if (presenter != null) {
            // first is the payload and second is the error code BarcodeFragment.update shows when
            // there is no payload.
            val pair = presenter.getPayload()
            val payload = pair.first
            val errorCode = pair.second

            // When payload is null, BarcodeFragment shows errorCode instead of a barcode.
            barcodeFragment?.update(payload, BarcodeFormat.AZTEC, errorCode)
        }
    }

    private fun updateBarcodeGenerator() {
        val request = barcodeGeneratorRequest.incrementAndGet()
        // The generator is read on the IO dispatcher, and the work then switches to Main before
        // touching presenter or views.
        lifecycleScope.launch(Dispatchers.IO) {
            val accountBarcodeGenerator = justrideSDK.accountBasedTicketingUseCases.accountBarcodeGenerator

            withContext(Dispatchers.Main) {
                // A newer request has started since this one, so its result is dropped to avoid
                // overwriting fresher state.
                if (request != barcodeGeneratorRequest.get()) return@withContext
                if (accountBarcodeGenerator.hasFailed()) {
                    presenter = null
                    // On failure the presenter is cleared first, so the repeating task cannot
                    // redraw an old payload over this error display.
                    barcodeFragment?.update(null, BarcodeFormat.AZTEC, 3)

                    justrideSDK.getErrorLogger().logSDKError(accountBarcodeGenerator.error)
                } else {
                    // The barcode is drawn at once with the new presenter instead of waiting for
                    // the next scheduled update.
                    presenter = BarcodeTokenPresenter(accountBarcodeGenerator.response, justrideSDK.getErrorLogger())
                    updateBarcode()
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(justRideSdk: AndroidJustRideSdk): BarcodeTokenFragment {
            return BarcodeTokenFragment().apply {
                // The SDK reaches the fragment through its arguments, which createBundle builds.
                arguments = createBundle(justRideSdk)
            }
        }
    }
}
