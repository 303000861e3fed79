/*
 * Binder interface for a custom tabs service, covering warmup, sessions, URL prefetch hints,
 * messaging and URI validation. Every call can throw RemoteException.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface CustomTabsServiceApi extends IInterface {
    /**
     * The dotted name is built from the $-separated literal when the interface is initialized.
     */
    public static final String DESCRIPTOR = "android$support$customtabs$ICustomTabsService".replace('$', '.');

    boolean mayLaunchUrl(TabsCallback callback, Uri uri, Bundle bundle) throws RemoteException;

    int postMessage(TabsCallback callback, String str, Bundle bundle) throws RemoteException;

    boolean newSession(Session session) throws RemoteException;

    boolean validateUri(TabsCallback callback, Uri uri) throws RemoteException;

    boolean warmup() throws RemoteException;
}
