/*
 * Wi-Fi asset built by Jackson from an account key holding localized WifiAccount values, exposed
 * through IWifi together with a fixed icon.
 */
package jp.co.dalratix.omotenashiguidelib.assets;

import jp.co.dalratix.omotenashiguidelib.contents.IIconInformation;
import jp.co.dalratix.omotenashiguidelib.contents.IWifi;
import jp.co.dalratix.omotenashiguidelib.resourcedecorators.IconInformationDecorator;
import jp.co.dalratix.omotenashiguidelib.resourcedecorators.Localizable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Wifi implements IWifi {
    private final Localizable<WifiAccount> localizableWifiAccount;
    /**
     * Each instance looks up the same icon by a fixed uuid when it is constructed and keeps the
     * result.
     */
    private final IIconInformation iconInformation = IconInformationDecorator.findByUuid("9313c5d0-dbe8-4553-8832-a2f004cb9c49");

    /**
     * Private, so instances come only through Jackson using this annotated constructor.
     */
    private Wifi(@JsonProperty("account") Localizable<WifiAccount> localizableWifiAccount) {
        this.localizableWifiAccount = localizableWifiAccount;
    }

    @Override
    public IIconInformation getIconInformation() {
        return iconInformation;
    }

    @Override
    public Localizable<WifiAccount> getLocalizableWifiAccount() {
        return localizableWifiAccount;
    }
}
