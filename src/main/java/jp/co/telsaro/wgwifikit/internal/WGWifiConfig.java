/*
 * Holds the SDK settings parsed from a caller-supplied string map: the API key, application id,
 * URL scheme and how many spot history entries to keep. create copies the map and fills in
 * application_id from the package name when it is absent. The constructor then reads each value
 * through Parameter, where a missing string becomes "" and a missing or non-numeric history count
 * becomes 100. The nested DataStore writes the raw map to SharedPreferences together with a marker
 * key, and load returns null until a save containing that marker has been written.
 */
package jp.co.telsaro.wgwifikit.internal;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import jp.co.telsaro.wgwifikit.internal.data.store.local.preferences.WGWifiDataStorePreferences;

final class WGWifiConfig {
    private final String mApiKey;
    private final String mApplicationId;
    private final String mAppUrlScheme;
    private final Integer mKeepHistoryCount;

    WGWifiConfig(Map<String, String> config) {
        Parameter parameter = new Parameter(config);
        mApiKey = parameter.getOrEmpty(Constants.PARAM_API_KEY);
        mApplicationId = parameter.getOrEmpty(Constants.PARAM_APP_ID_KEY);
        mAppUrlScheme = parameter.getOrEmpty(Constants.PARAM_APP_URL_SCHEME);
        // For example, a value of "20" gives 20, while "abc" or an absent key gives 100.
        mKeepHistoryCount = parameter.getOrDefault(Constants.PARAM_SPOT_HISTORY_KEEP_COUNT, 100);
    }

    String apiKey() {
        return mApiKey;
    }

    String appURLScheme() {
        return mAppUrlScheme;
    }

    String applicationId() {
        return mApplicationId;
    }

    Integer keepHistoryCount() {
        return mKeepHistoryCount;
    }

    static WGWifiConfig create(Context context, Map<String, String> parameter) {
        // The caller's map is copied so that filling in the default id leaves it untouched.
        Map<String, String> config = new HashMap<>(parameter);
        String applicationId = config.get(Constants.PARAM_APP_ID_KEY);
        if (applicationId == null || applicationId.length() < 1) {
            // default the application id to the package name
            Class<Application> applicationClass = Application.class;
            String applicationClassName = applicationClass.getName();
            String contextApplicationPackageName = context.getApplicationContext().getPackageName();
            // If the application context's package name equals the class name of
            // android.app.Application and differs from this context's own package name, this
            // context's package name is used instead.
            if (applicationClassName.equals(contextApplicationPackageName)
                    && !applicationClassName.equals(context.getPackageName())) {
                contextApplicationPackageName = context.getPackageName();
            }
            // If the package name is also empty, application_id stays absent and the constructor
            // stores "".
            if (!TextUtils.isEmpty(contextApplicationPackageName)) {
                config.put(Constants.PARAM_APP_ID_KEY, contextApplicationPackageName);
            }
        }
        return new WGWifiConfig(config);
    }

    private static final class Constants {
        static final String PARAM_API_KEY = "api_key";
        static final String PARAM_APP_ID_KEY = "application_id";
        static final String PARAM_APP_URL_SCHEME = "app_url_scheme";
        static final String PARAM_SPOT_HISTORY_KEEP_COUNT = "spot_history_keep_count";
    }

    private static final class Parameter {
        private final Map<String, String> mMap;

        Parameter(Map<String, String> map) {
            mMap = map;
        }

        /**
         * Any parse failure returns the default, including "12a" and values outside the int range
         * such as "99999999999".
         */
        Integer getOrDefault(String key, Integer defaultValue) {
            String value = mMap.get(key);
            if (value != null) {
                try {
                    return Integer.parseInt(value);
                } catch (Exception e) {
                    return defaultValue;
                }
            } else {
                return defaultValue;
            }
        }

        /**
         * Absent keys and keys mapped to null both yield "".
         */
        String getOrEmpty(String key) {
            String value = mMap.get(key);
            return (value != null) ? value : "";
        }
    }

    final static class DataStore extends WGWifiDataStorePreferences {
        private final static String NAME = "jp.co.telsaro.wgwifikit.config";
        private final static String KEY_IS_STORED = "StoredConfig";

        public DataStore(Context context) {
            super(context);
        }

        @Override
        protected String name() {
            return NAME;
        }

        /**
         * Delegates to the base class helper for this preferences file.
         */
        public void clear() {
            clearAll(preferences());
        }

        public Map<String, String> load() {
            SharedPreferences preferences = preferences();
            // The marker is written only by save, so a file that was never saved makes load return
            // null, and auto-initialization then does nothing.
            if (!preferences.getString(KEY_IS_STORED, "0").equals("1")) {
                return null;
            }
            Map<String, String> config = new HashMap<>();
            try {
                // The marker itself is skipped; any other non-null value is converted with
                // toString, so every returned entry is a string or null.
                for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
                    if (entry.getKey().equals(KEY_IS_STORED)) {
                        continue;
                    }
                    Object value = entry.getValue();
                    config.put(entry.getKey(), (value != null) ? value.toString() : null);
                }
            } catch (Exception e) {
                WGLog.error("WGWifiConfig", "load() - error", e);
                // Any failure while reading discards the partial result and returns null, the same
                // as never saved.
                config = null;
            }
            return config;
        }

        public Boolean save(final Map<String, String> config) {
            return runInTransaction(preferences(), new TransactionAction() {
                @Override
                public void execute(SharedPreferences.Editor editor) {
                    for (Map.Entry<String, String> entry : config.entrySet()) {
                        editor.putString(entry.getKey(), entry.getValue());
                    }
                    // The marker goes through the same editor as the entries, so it is written in
                    // the same transaction.
                    editor.putString(KEY_IS_STORED, "1");
                }
            });
        }
    }
}
