/*
 * Groups FAQ entries under one localized title, read from the JSON keys group_title and qa_data.
 * The constructor is private, so outside code cannot build instances directly, and both getters
 * hand back the stored references unchanged.
 */
package jp.co.dalratix.omotenashiguidelib.assets;

import java.util.List;

import jp.co.dalratix.omotenashiguidelib.LocalizableString;
import jp.co.dalratix.omotenashiguidelib.contents.IFaqData;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FaqData implements IFaqData {
    private final LocalizableString localizableGroupTitle;
    private final List<FaqItem> faqItems;

    private FaqData(@JsonProperty("group_title") LocalizableString localizableGroupTitle,
                   @JsonProperty("qa_data") List<FaqItem> faqItems) {
        this.localizableGroupTitle = localizableGroupTitle;
        this.faqItems = faqItems;
    }

    @Override
    public List<FaqItem> getFaqItems() {
        return faqItems;
    }

    @Override
    public LocalizableString getLocalizableGroupTitle() {
        return localizableGroupTitle;
    }
}
