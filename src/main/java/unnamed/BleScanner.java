package unnamed;

import android.content.BroadcastReceiver;

/**
 * The receiver's scan registration: receiver is the BroadcastReceiver registered on the receiver's
 * context while scanning, unregistered when the route search screen finalizes the receiver.
 */
public final class BleScanner {
    public BroadcastReceiver receiver;
}
