package jp.co.dalratix.omotenashiguidelib.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.co.dalratix.omotenashiguidelib.defaultcommand.contents.SUDSpot;
import jp.co.dalratix.omotenashiguidelib.resourcedecorators.UserLanguageDecorator;

/**
 * TripAdvisor 表示用のパラメータ（位置、種類、アプリ ID、言語）
 */
public class TripAdvisorContent {

    public static Map<String, String> create(double latitude, double longitude, SUDSpot.TripAdvisorContentType type,
                                             String appId, UserLanguageDecorator language) {
        final Map<String, String> content = new HashMap<>();
        content.put("latLong", String.format(Locale.US, "%f,%f", latitude, longitude));
        content.put("category", type.name().toLowerCase(Locale.US));
        content.put("appId", appId);
        if (language != null) {
            content.put("lang", language.getCode());
        }
        return content;
    }
}
