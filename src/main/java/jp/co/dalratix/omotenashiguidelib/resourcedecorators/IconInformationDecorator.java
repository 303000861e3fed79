/*
 * Reads icon information JSON and caches its title and icon UUID at construction. getIconAsset
 * then resolves that UUID to an AssetDecorator on each call. findByUuid returns null both when no
 * record exists and when parsing fails, and it logs neither case.
 */
package jp.co.dalratix.omotenashiguidelib.resourcedecorators;

import java.io.IOException;

import jp.co.dalratix.omotenashiguidelib.LocalizableString;
import jp.co.dalratix.omotenashiguidelib.contents.IIconInformation;
import jp.co.dalratix.omotenashiguidelib.exceptions.InitializeFailException;
import jp.co.dalratix.omotenashiguidelib.resources.IconInformation;
import jp.co.dalratix.omotenashiguidelib.utils.JsonNode;

public class IconInformationDecorator extends ResourceDecorator implements IIconInformation {
    private final JsonNode json;
    private final String iconUuid;
    private final LocalizableString title;

    private IconInformationDecorator(IconInformation resource) throws InitializeFailException {
        super(resource);

        try {
            json = JsonNode.parse(resource.getJsonAsByte()).requireObject();
        } catch (IOException | JsonNode.JsonParseException e) {
            throw new InitializeFailException(e);
        }

        // Must run after json is assigned, since both getters read it; a missing title or icon
        // leaves the field null rather than failing.
        title = getIconTitle();
        iconUuid = getIconUuid();
    }

    public static IconInformationDecorator findByUuid(String iconUuid) {

        IconInformation iconInfo = IconInformation.findByUuid(iconUuid);
        if (iconInfo == null) return null;

        try {
            return new IconInformationDecorator(iconInfo);
        } catch (InitializeFailException e) {
            return null;
        }
    }

    /**
     * Re-reads the JSON and returns a new LocalizableString on each call, unlike getTitle, which
     * returns the cached one.
     */
    public LocalizableString getIconTitle() {
        JsonNode n = json.get("icon_title").asObject();
        if (n == null) return null;

        return new LocalizableString(n);
    }

    public String getIconUuid() {
        String n = json.get("icon").asString();
        if (n == null) return null;

        return n;
    }

    public LocalizableString getTitle() {
        return title;
    }

    public AssetDecorator getIconAsset() {
        // With no icon key, no asset lookup is made.
        if (iconUuid != null) {
            return AssetDecorator.findByUuid(iconUuid);
        }
        return null;
    }
}
