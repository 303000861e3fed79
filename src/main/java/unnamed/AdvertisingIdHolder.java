package unnamed;

import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.PFXAdvertisingIdClient;

/**
 * One client shared by the whole process, created on first class load.
 */
public abstract class AdvertisingIdHolder {
    public static final PFXAdvertisingIdClient advertisingIdClient = new PFXAdvertisingIdClient(null);
}
