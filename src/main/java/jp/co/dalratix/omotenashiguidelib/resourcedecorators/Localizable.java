/*
 * HashMap from language code to value that picks the value for a language. One overload matches a
 * single language exactly. The others walk a user's content languages in priority order, stop at
 * the first null entry, and fall back to the "all" key.
 */
package jp.co.dalratix.omotenashiguidelib.resourcedecorators;

import android.util.Pair;

import java.util.HashMap;

import jp.co.dalratix.omotenashiguidelib.language.ContentLanguageWrapper;

@SuppressWarnings("unused")
public class Localizable<T> extends HashMap<String, T> {
    public T localize(ContentLanguageWrapper contentLanguageCode) {
        T v = this.get(contentLanguageCode.getCode());
        return v;
    }

    public Pair<T, String> localizeTextAndCode(final UserLanguageDecorator contentCodeByPriority) {
        for (ContentLanguageWrapper code : contentCodeByPriority.getContentLanguages()) {
            if (code == null) break;

            T localizedText = this.get(code.getCode());
            if (localizedText != null) {
                return Pair.create(localizedText, code.getCode());
            }
        }
        // The fallback reports code "all" even when that key is absent, in which case the value is
        // null.
        return Pair.create(this.get("all"), "all");
    }

    public T localize(final UserLanguageDecorator contentCodeByPriority) {

        for (ContentLanguageWrapper code : contentCodeByPriority.getContentLanguages()) {
            if (code == null) break;

            T localizedText = this.get(code.getCode());
            if (localizedText != null) {
                return localizedText;
            }
        }

        return this.get("all");
    }
}
