/*
 * Holder that AdvertisingIdFetcher fills; it sets limitAdTracking to 0 or 1.
 */
package jp.co.lorrara.networkreachability.utils;

//AdvertisingIdと、Limit Ad Trackingの状態を保持するクラス
public final class AdvertisingIdInfo {

    public String advertisingId;
    public int limitAdTracking;

}
