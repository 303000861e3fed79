package unnamed;

import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.PFXAdvertisingIdClient;

// Kinds/members of AdvertisingIdHolder that no file creates or calls; they need classes no file holds. Left out of the build.
// (The whole class: a second copy of PFXAdvertisingIdClient's own nested AdvertisingIdHolder object, which the SDK uses;
// no file uses this one, and PFXAdvertisingIdClient's constructor is private to it.)
/**
 * One client shared by the whole process, created on first class load.
 */
abstract class AdvertisingIdHolderUnreached {
    public static final PFXAdvertisingIdClient advertisingIdClient = new PFXAdvertisingIdClient(null);
}
