package jp.co.dalratix.omotenashiguidelib;

import java.util.Iterator;

import jp.co.dalratix.omotenashiguidelib.resourcedecorators.Localizable;
import jp.co.dalratix.omotenashiguidelib.utils.JsonNode;

/**
 * 言語コードごとのテキスト（{"ja": "...", "en": "...", "all": "..."} 形式の JSON オブジェクト）
 */
public class LocalizableString extends Localizable<String> {

    /** JSON から読み込むとき（キーごとに put される） */
    public LocalizableString() {
    }

    public LocalizableString(JsonNode texts) {
        for (Iterator<String> keys = texts.keys(); keys.hasNext(); ) {
            final String code = keys.next();
            put(code, texts.get(code).asText());
        }
    }
}
