/*
 * Declares storage operations for WGWifiAccountData: saving, including a separate not-current
 * variant; loading one record, all records, or a record by wig id or app user id; clearing one or
 * all; and reading or updating the auto-connect setting.
 */
package jp.co.telsaro.wgwifikit.internal.account;

import java.util.List;

public interface WGWifiAccountDataStore {

    // ---- account
    //


    Boolean clearAccount(final String wigId);


    Boolean clearAllAccount();


    WGWifiAccountData load();


    List<WGWifiAccountData> loadAll();


    WGWifiAccountData loadFromAppUserId(String appUserId);


    WGWifiAccountData loadFromWigId(String wigId);


    Boolean save(WGWifiAccountData accountData);


    Boolean saveNotCurrent(WGWifiAccountData accountData);


    // ---- auto associate
    //


    Boolean enableAutoConnect();

    Boolean updateAutoConnect(Boolean enabled);

}
