/*
 * Wifi sub-content: a localizable account holding an SSID and password, plus icon information.
 */
package jp.co.dalratix.omotenashiguidelib.contents;

import jp.co.dalratix.omotenashiguidelib.resourcedecorators.Localizable;

public interface IWifi  {

    Localizable<? extends IWifiAccount> getLocalizableWifiAccount();

    IIconInformation getIconInformation();

}
