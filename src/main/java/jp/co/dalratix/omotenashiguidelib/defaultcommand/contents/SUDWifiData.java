/*
 * Wifi details for app code: an icon asset and its title, plus the network's SSID and password as
 * strings.
 */
package jp.co.dalratix.omotenashiguidelib.defaultcommand.contents;

import java.io.Serializable;

/**
 * [Default]
 * Spotコンテンツ
 *
 * 1.Wi-Fiプロパティから参照SDK
 */
public interface SUDWifiData extends Serializable {
    SUDAsset getIcon();
    String getIconTitle();
    String getSsid();
    String getPassword();
}
