package jp.co.dalratix.omotenashiguidelib.assets;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import jp.co.dalratix.omotenashiguidelib.LocalizableString;
import jp.co.dalratix.omotenashiguidelib.contents.ITenant;

/**
 * フロアガイドのテナント
 */
public final class Tenant implements ITenant, Serializable {

    private final LocalizableString localizableName;
    private final String category;

    private Tenant(@JsonProperty("name") LocalizableString localizableName,
                   @JsonProperty("category") String category) {
        this.localizableName = localizableName;
        this.category = category;
    }

    @Override
    public LocalizableString getLocalizableName() {
        return localizableName;
    }

    @Override
    public String getCategory() {
        return category;
    }
}
