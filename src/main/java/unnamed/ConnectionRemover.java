/*
 * Removes one client's connection record from a MediaBrowserServiceCompat's mConnections map,
 * using the client Messenger's binder as the key, and stops death notifications for that record.
 * The action byte picks the variant. With 0, the record is unlinked from the binder held in the
 * removed record's own callbacks. With any other value, it is unlinked from the client's binder
 * that was used as the key.
 */
package unnamed;

import android.os.IBinder;
import android.os.Messenger;

import androidx.media.MediaBrowserServiceCompat;

public final class ConnectionRemover implements Runnable {
    public final byte action;
    public final MultiRoleWrapper service;
    public final TaggedAdapter client;

    public ConnectionRemover(MultiRoleWrapper service, TaggedAdapter client, byte action) {
        this.action = action;
        this.service = service;
        this.client = client;
    }

    @Override
    public final void run() {
        byte alpha = this.action;
        MultiRoleWrapper beta = this.service;
        TaggedAdapter gamma = this.client;
        // Both branches do nothing more when no record is mapped to the binder, so running this
        // twice for one client is harmless.
        switch (alpha) {
        case 0:
            Messenger messenger = (Messenger) gamma.payload;
            IBinder binder = messenger.getBinder();
            MediaBrowserServiceCompat mbs = (MediaBrowserServiceCompat) beta.target;
            // Removing first means a later binder death for this client can no longer find the
            // record in the map.
            ConnectionRecord record = (ConnectionRecord) mbs.mConnections.remove(binder);
            if (record != null) {
                Messenger messenger1 = (Messenger) record.callbacks.payload;
                IBinder binder1 = messenger1.getBinder();
                // The flags value 0 is the standard argument for unlinkToDeath and must match how
                // the record was linked.
                binder1.unlinkToDeath(record, 0);
            }
            return;
        default:
            Messenger messenger2 = (Messenger) gamma.payload;
            IBinder binder2 = messenger2.getBinder();
            MediaBrowserServiceCompat mbs1 = (MediaBrowserServiceCompat) beta.target;
            ConnectionRecord record1 = (ConnectionRecord) mbs1.mConnections.remove(binder2);
            if (record1 != null) {
                // The unlink goes to the key binder here, so it only takes effect if the record
                // was linked to that same binder.
                binder2.unlinkToDeath(record1, 0);
            }
            return;
        }
    }
}
