/*
 * Reports the cellular radio subtype of the active network. It returns 4 when NetworkUtils says
 * cellular is not active, and the active NetworkInfo's subtype otherwise. It returns 0, the value
 * of NETWORK_TYPE_NONE, when there is no active network info or any exception is thrown, which is
 * logged first.
 */
package jp.co.lorrara.networkreachability.throughput.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import jp.co.lorrara.networkreachability.utils.Logger2;
import jp.co.lorrara.networkreachability.utils.NetworkUtils;

public abstract class NetworkTypeHelper {
    public static final int NETWORK_TYPE_NONE = 0;

    public static int getRadioNetworkType(Context context) {
        try {
            if (!NetworkUtils.isCellularNetworkActive(context)) {
                return 4;
            }
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                int subtype = activeNetworkInfo.getSubtype();
                Logger2.logDebug("c", "NetworkInfo-RadioNetworkType:" + subtype);
                return subtype;
            }
            return 0;
        } catch (Exception e) {
            Logger2.logException("c", e);
            return 0;
        }
    }
}
