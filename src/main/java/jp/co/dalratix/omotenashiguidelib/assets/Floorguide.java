/*
 * Holds the top-level floor guide content: localized link text, title, description and message,
 * plus the list of Floor entries. Unlike the text fields, the icon is not read from JSON; the
 * constructor looks it up by a constant uuid through IconInformationDecorator. Every field is
 * final, and the getters return the values as stored.
 */
package jp.co.dalratix.omotenashiguidelib.assets;

import java.util.List;

import jp.co.dalratix.omotenashiguidelib.LocalizableString;
import jp.co.dalratix.omotenashiguidelib.contents.IFloorguide;
import jp.co.dalratix.omotenashiguidelib.contents.IIconInformation;
import jp.co.dalratix.omotenashiguidelib.resourcedecorators.IconInformationDecorator;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Floorguide implements IFloorguide {
    private final IIconInformation iconInformation;
    private final LocalizableString localizableLinkText;
    private final LocalizableString localizableTitle;
    private final LocalizableString localizableDescription;
    private final LocalizableString localizableMessage;
    /**
     * Kept in the order of the JSON floors array.
     */
    private final List<Floor> floors;

    /**
     * The icon lookup runs once for each constructed instance, and its result is kept in a final
     * field. getIconInformation therefore returns that same reference without looking it up again.
     */
    private Floorguide(@JsonProperty("link_text") LocalizableString localizableLinkText,
                      @JsonProperty("title") LocalizableString localizableTitle,
                      @JsonProperty("description") LocalizableString localizableDescription,
                      @JsonProperty("message") LocalizableString localizableMessage,
                      @JsonProperty("floors") List<Floor> floors) {
        // the floor guide always uses this fixed icon
        this.iconInformation = IconInformationDecorator.findByUuid("289140b1-e33e-4547-b108-906b65c933c3");
        this.localizableLinkText = localizableLinkText;
        this.localizableTitle = localizableTitle;
        this.localizableDescription = localizableDescription;
        this.localizableMessage = localizableMessage;
        this.floors = floors;
    }

    @Override
    public List<Floor> getFloors() {
        return floors;
    }

    @Override
    public IIconInformation getIconInformation() {
        return iconInformation;
    }

    @Override
    public LocalizableString getLocalizableDescription() {
        return localizableDescription;
    }

    @Override
    public LocalizableString getLocalizableLinkText() {
        return localizableLinkText;
    }

    @Override
    public LocalizableString getLocalizableMessage() {
        return localizableMessage;
    }

    @Override
    public LocalizableString getLocalizableTitle() {
        return localizableTitle;
    }
}
