package jp.co.dalratix.omotenashiguidelib.language;

import java.io.Serializable;

import jp.co.dalratix.omotenashiguidelib.resources.ContentLanguage;

/**
 * コンテンツ言語の保存オブジェクトから言語コードだけを保持する（シリアライズ可能）
 */
public class ContentLanguageWrapper implements Serializable {

    private final String code;

    public ContentLanguageWrapper(ContentLanguage contentLanguage) {
        this.code = contentLanguage.getCode();
    }

    public String getCode() {
        return code;
    }
}
