/*
 * Enables NFC reader mode on resume and disables it on pause, so tags reach the callback only
 * while the activity is in the foreground.
 */
package jp.co.draralor.nrkj

import android.app.Activity
import android.nfc.NfcAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class NFCHandlingLifecycleEventObserver(private val activity: Activity, readerCallback: NfcAdapter.ReaderCallback): LifecycleEventObserver {
    private val readerCallback: NfcAdapter.ReaderCallback = readerCallback

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Without an NFC adapter this yields null and every event is ignored.
        NfcAdapter.getDefaultAdapter(activity.applicationContext)?.let {
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // Polls NFC-A, NFC-B and NFC-F tags, skipping the NDEF check; null passes no
                    // extra options.
                    it.enableReaderMode(activity, readerCallback, NfcAdapter.FLAG_READER_NFC_A or NfcAdapter.FLAG_READER_NFC_B or NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK or NfcAdapter.FLAG_READER_NFC_F, null)
                }
                Lifecycle.Event.ON_PAUSE -> {
                    it.disableReaderMode(activity)
                }
                else -> {  }
            }
        }
    }
}
