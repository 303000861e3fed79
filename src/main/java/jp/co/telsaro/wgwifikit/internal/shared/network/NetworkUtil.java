package jp.co.telsaro.wgwifikit.internal.shared.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Network のユーティリティ。
 */
public final class NetworkUtil
{

    /**
     * 指定の {@link NetworkInfo} の{@link Network}を取得します。
     * @param context アプリケーションを動作させているコンテキスト。 <code>null</code> 不許可
     * @param info {@link Network}を取り出したい {@link NetworkInfo}
     * @return 取り出したい {@link NetworkInfo} に一致する{@link Network}。対応する{@link Network}がない場合は <code>null</code> 。
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Network getNetwork(final Context context, final NetworkInfo info){
        // The ConnectivityManager is taken from the application context; the context itself must
        // not be null.
        return getNetwork((ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE), info);
    }

    /**
     * 指定の {@link NetworkInfo} の{@link Network}を取得します。
     * @param manager Network情報をもとに作成された {@link ConnectivityManager}。 <code>null</code> 不許可
     * @param info {@link Network}を取り出したい {@link NetworkInfo}
     * @return 取り出したい {@link NetworkInfo} に一致する{@link Network}。対応する{@link Network}がない場合は <code>null</code> 。
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Network getNetwork(final ConnectivityManager manager, final NetworkInfo info){
        Network network = null;

        Network[] networks = manager.getAllNetworks();
        NetworkInfo ninfo = null;

        if (networks == null)
        {
            return null;
        }

        for (Network n : networks){

            ninfo = manager.getNetworkInfo(n);
            if (ninfo == null)
            {
                continue;
            }

            // Two infos match only when their whole string forms are equal, so a state change
            // between the two snapshots prevents a match. info must not be null, and the first
            // match wins.
            if (ninfo.toString().equals(info.toString()))
            {
                network = n;
                break;
            }
        }

        return network;
    }
}
