/*
 * Announcement content that gives its text in the user's language together with that text's
 * language code, an emergency flag, an image asset, metadata maps and a trigger hash that can be
 * replaced.
 */
package jp.co.dalratix.omotenashiguidelib.contents;

import android.util.Pair;

import java.util.List;
import java.util.Map;

import jp.co.dalratix.omotenashiguidelib.resourcedecorators.UserLanguageDecorator;

public interface IAnnounceContent extends IContent {
    /**
     * The first value of the Pair is the converted text and the second is its language code, as
     * the inline markers show.
     */
    Pair<String /* text */, String /* languagecode */> getConvertedTextAndCode(UserLanguageDecorator userLanguageDecorator);

    boolean isEmergency();

    IAsset getImageAsset();

    String getTriggerHash();

    List<Map<String, Object>> getMetadata();

    void setTriggerHash(String triggerHash);
}
