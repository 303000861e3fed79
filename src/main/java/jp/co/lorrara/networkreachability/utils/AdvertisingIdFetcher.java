/*
 * Reads the Advertising ID and the limit-ad-tracking flag straight from the Play services
 * identifier service using raw Binder calls. The caller binds with an AdvertisingIdConnection and
 * blocks on its queue until onServiceConnected supplies the binder. It then sends two
 * transactions, each with its own request and reply Parcel, and unbinds in a finally block. It
 * must run off the main thread, because connection callbacks are delivered on the main thread, so
 * waiting there would never end.
 */
package jp.co.lorrara.networkreachability.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

//AdvertisingIdの取得処理
//メインスレッドで呼び出すと呼出元スレッドがブロッキングされるので、メインスレッド以外で呼び出すようにする
public abstract class AdvertisingIdFetcher {

    public static AdvertisingIdInfo getAdvertisingIdInfo(final Context context) throws PackageManager.NameNotFoundException,
            RemoteException, InterruptedException {
        AdvertisingIdInfo advertisingIdInfo = null;

        //メインスレッドでは実行しない
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Logger2.logError("AdvertisingIdClient", "Cannot call in the main thread, You must call in the other thread");
            return null;
        }

        //playストアPackageが存在することを確認
        context.getPackageManager().getPackageInfo("com.android.vending", 0);

        //AdvertisingIdを取得
        AdvertisingIdConnection connection = new AdvertisingIdConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");

        //連携
        boolean ok = context.bindService(intent, connection, context.BIND_AUTO_CREATE);

        // When binding fails there is nothing to unbind, so null is returned before the try block.
        if (!ok) {
            return null;
        }

        try {
            if (connection.inUse) {
                throw new IllegalStateException();
            } else {

                connection.inUse = true;
                // Blocks until onServiceConnected puts the binder; an interrupt here propagates as
                // InterruptedException, and the finally block still unbinds.
                IBinder binder = (IBinder) connection.binderQueue.take();

                //AdvertisingId取得
                AdvertisingIdInfo idInfo = new AdvertisingIdInfo();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    binder.transact(1, data, reply, 0);
                    // readException rethrows any exception the service wrote into the reply,
                    // before the payload is read.
                    reply.readException();
                    idInfo.advertisingId = reply.readString();

                } finally {
                    reply.recycle();
                    data.recycle();
                }

                //AdvertisingIdTracking取得
                data = Parcel.obtain();
                reply = Parcel.obtain();

                try {

                    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    binder.transact(2, data, reply, 0);
                    reply.readException();
                    // Any nonzero int from transaction 2 is stored as 1, and zero is stored as 0.
                    idInfo.limitAdTracking = (reply.readInt() != 0 ? 1 : 0);

                } finally {
                    reply.recycle();
                    data.recycle();
                }

                advertisingIdInfo = idInfo;
            }

        } finally {

            //サービスとの接続解除(onServiceDisconnectedは呼ばれない)
            context.unbindService(connection);

        }
        return advertisingIdInfo;

        //NameNotFoundException	発生：playストアが存在しない
        //InterruptedException	発生：スレッド割り込み
        //IllegalStateException	発生：サービスとの接続中に再度接続しようとした時

    }


}
