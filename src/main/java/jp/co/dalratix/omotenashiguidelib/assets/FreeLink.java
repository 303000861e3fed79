/*
 * Models a link entry read from JSON. The icon_information key carries an icon uuid, which the
 * constructor resolves at once through IconInformationDecorator, while web_url is stored as given.
 * Only the resolved icon object is kept, not the uuid itself.
 */
package jp.co.dalratix.omotenashiguidelib.assets;

import jp.co.dalratix.omotenashiguidelib.contents.IFreeLink;
import jp.co.dalratix.omotenashiguidelib.contents.IIconInformation;
import jp.co.dalratix.omotenashiguidelib.resourcedecorators.IconInformationDecorator;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FreeLink implements IFreeLink {
    private final IIconInformation iconInformation;
    private final String webUrl;

    private FreeLink(@JsonProperty("icon_information") String uuid,
                     @JsonProperty("web_url") String webUrl) {
        this.iconInformation = IconInformationDecorator.findByUuid(uuid);
        this.webUrl = webUrl;
    }

    @Override
    public IIconInformation getIconInformation() {
        return iconInformation;
    }

    @Override
    public String getWebUrl() {
        return webUrl;
    }
}
