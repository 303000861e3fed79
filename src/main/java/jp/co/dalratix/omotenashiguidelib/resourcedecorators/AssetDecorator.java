/*
 * Wraps a stored asset with its parsed JSON and exposes its type, size, file and resource fields.
 * The constructor is private: findByUuid looks the asset up and instantiate builds it, logging and
 * returning null when parsing fails, so callers only need a null check. A localized file path goes
 * from getFile's object through a LocalizableString to the user's language choice.
 */
package jp.co.dalratix.omotenashiguidelib.resourcedecorators;

import java.io.IOException;

import jp.co.dalratix.omotenashiguidelib.LocalizableString;
import jp.co.dalratix.omotenashiguidelib.Logger;
import jp.co.dalratix.omotenashiguidelib.contents.IAsset;
import jp.co.dalratix.omotenashiguidelib.exceptions.InitializeFailException;
import jp.co.dalratix.omotenashiguidelib.resources.Asset;
import jp.co.dalratix.omotenashiguidelib.utils.JsonNode;

public class AssetDecorator extends ResourceDecorator implements IAsset {
    private final JsonNode json;

    private AssetDecorator(Asset asset) throws InitializeFailException {
        super(asset);

        try {
            this.json = JsonNode.parse(asset.getJsonAsByte()).requireObject();
        } catch (IOException | JsonNode.JsonParseException e) {
            throw new InitializeFailException(e);
        }
    }

    /**
     * Null when no stored asset has this UUID or when its JSON fails to parse.
     */
    public static AssetDecorator findByUuid(String uuid) {
        Asset a = Asset.findByUuid(uuid);
        if (a == null) return null;

        return instantiate(a);
    }

    public static AssetDecorator instantiate(Asset a) {
        try {
            return new AssetDecorator(a);
        } catch (InitializeFailException e) {
            Logger.error(e);
        }

        return null;
    }

    public String getAssetType() {
        return json.get("asset_type").asString();
    }

    @SuppressWarnings("unused")
    public JsonNode getFile() {
        return json.get("file").asObject();
    }

    /**
     * Height and width are read as strings, not numbers.
     */
    public String getHeight() {
        return json.get("height").asString();
    }

    @Override
    public LocalizableString getLocalizableFile() {
        // Each call builds a new LocalizableString from the current file object.
        return new LocalizableString(this.getFile());
    }

    public String getLocalizedFile(UserLanguageDecorator userLanguage) {
        return getLocalizableFile().localize(userLanguage);
    }

    @SuppressWarnings("unused")
    public String getResourceType() {
        return json.get("resource_type").asString();
    }

    public String getWidth() {
        return json.get("width").asString();
    }
}
