/*
 * Resolves a country code: the user's setting from AppSettings first, then the JVM "user.region"
 * property, then the default locale's country. "US" and "JP" come back as literal strings; any
 * other value is returned as found, and null is returned when the setting is empty and
 * "user.region" is unset.
 */
package jp.co.lorrara.networkreachability.throughput.task;

import android.content.Context;

import java.util.Locale;

import jp.co.lorrara.networkreachability.utils.AppSettings;

public final class CountryResolver {
    public final Context context;

    public CountryResolver(Context context) {
        this.context = context;
    }

    public final String getCountryCode() {
        String byDef = AppSettings.getUserIsoCountry(this.context);
        if (byDef == null || byDef.isEmpty()) {
            byDef = System.getProperties().getProperty("user.region");
            String localCountry = Locale.getDefault().getCountry();
            // Only an empty "user.region" falls back to the locale country; a missing property
            // leaves byDef null, so the method returns null.
            if ("".equals(byDef)) {
                byDef = localCountry;
            }
        }
        if (byDef == null) {
            return null;
        }
        if (byDef.equals(Locale.US.getCountry())) {
            return "US";
        }
        if (byDef.equals(Locale.JAPAN.getCountry())) {
            return "JP";
        }
        return byDef;
    }
}
