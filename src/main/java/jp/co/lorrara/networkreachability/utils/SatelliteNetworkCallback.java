/*
 * Used by NetworkUtils.getSatelliteNetwork, which owns the shared array and latch and reads
 * networks[0] after the latch opens or the wait times out. Available networks without a satellite
 * transport are ignored, so only a satellite network or onUnavailable releases the waiting thread.
 */
package jp.co.lorrara.networkreachability.utils;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import java.util.concurrent.CountDownLatch;

// NetworkCapabilities.TRANSPORT_SATELLITE を持つ Network が利用可能になった時に
// networks[0] に格納して latch を解放する ConnectivityManager.NetworkCallback。
// Android 15 (API35) 未満では衛星接続は判定されない
public final class SatelliteNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final ConnectivityManager connectivityManager;
    public final Network[] networks;
    public final CountDownLatch latch;

    public SatelliteNetworkCallback(ConnectivityManager connectivityManager, Network[] networks, CountDownLatch latch) {
        super();
        this.connectivityManager = connectivityManager;
        this.networks = networks;
        this.latch = latch;
    }

    @Override
    public void onAvailable(Network network) {
        // Capabilities are looked up for each network, because onAvailable fires for every network
        // matching the request, not only satellite ones.
        final NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(network);
        // 衛星接続を有する場合のみ有効
        boolean isSatellite = false;
        if (nc != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                isSatellite = nc.hasTransport(NetworkCapabilities.TRANSPORT_SATELLITE);
            }
        }
        if (isSatellite) {
            Logger2.logDebug("f", "Satellite network is available");
            networks[0] = network;
            latch.countDown();
        }
    }

    @Override
    public final void onUnavailable() {
        Logger2.logDebug("f", "Satellite network unavailable");
        // Releases the waiting thread without storing a network, so getSatelliteNetwork returns
        // null.
        latch.countDown();
    }

}
