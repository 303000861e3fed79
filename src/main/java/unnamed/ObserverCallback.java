package unnamed;

import android.nfc.NfcAdapter;
import android.nfc.Tag;

/**
 * The NFC reader callback of the MaaS web screen (NFCHandlingLifecycleEventObserver turns reader
 * mode on while the screen is in front). It holds nothing, so a tag read there is taken and
 * dropped: while a ticket page is shown, a card or gate near the phone does not start another
 * app through the system's NFC dispatch.
 */
public final class ObserverCallback implements NfcAdapter.ReaderCallback {
    @Override
    public final void onTagDiscovered(Tag tag) {
    }
}
