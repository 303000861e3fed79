/*
 * Decides whether logging may go on, based on whether the user is in the EU. call uses the EU flag
 * cached by AppSettings, and only when none is cached does it ask a geo-IP HTTP endpoint through
 * fetchEuStatus. fetchEuStatus stores the flag with a one-day expiry and saves any country code
 * returned. call returns false when the do-not-log-EU preference is on and the user is in the EU
 * or the status is unknown.
 */
package jp.co.lorrara.networkreachability.task;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

import jp.co.lorrara.networkreachability.utils.AppSettings;
import jp.co.lorrara.networkreachability.utils.Logger2;
import jp.co.lorrara.networkreachability.utils.LorraraPreferences;

public final class UserCountryTask extends CallableTask {

    public final Context context;

    public UserCountryTask(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the response has no isEU key. A non-200 status, a network failure or
     * malformed JSON throws instead of returning.
     */
    public final Boolean fetchEuStatus() throws IOException, JSONException {

        String authenticationSender = new LorraraPreferences(context).getString("pref_key_lorrara_authentication", "YOUR_AUTHENTICATION_SENDER_ID");
        Boolean isEu = null;
        String countryIsoCode = null;
        HttpURLConnection localHttpURLConnection = null;
        try {
            URL localURL = new URL("https://api.geoip-service.example/v1/geoip/is-eu");
            localHttpURLConnection = (HttpURLConnection) localURL.openConnection();
            localHttpURLConnection.setRequestMethod("GET");
            // Limits connecting and each read to 10 s, so a stalled endpoint fails with an
            // IOException instead of blocking the task.
            localHttpURLConnection.setConnectTimeout(10000);
            localHttpURLConnection.setReadTimeout(10000);
            localHttpURLConnection.setUseCaches(false);

            localHttpURLConnection.setRequestProperty("X-Authentication-Sender", authenticationSender);

            localHttpURLConnection.connect();
            if (localHttpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException();
            }
            InputStream localInputStream = localHttpURLConnection.getInputStream();
            StringBuilder localStringBuilder = new StringBuilder();
            BufferedReader localBufferedReader = null;

            try {
                localBufferedReader = new BufferedReader(new InputStreamReader(localInputStream));
                // Lines are joined without separators; JSON treats newlines between tokens only as
                // whitespace, so parsing is unaffected.
                for (String str = localBufferedReader.readLine(); str != null; str = localBufferedReader.readLine()) {
                    localStringBuilder.append(str);
                }
            } finally {
                if (localBufferedReader != null) {
                    localBufferedReader.close();
                }
            }
            JSONObject responseJson = new JSONObject(localStringBuilder.toString());
            // A missing key yields null rather than an exception, while a present key of the wrong
            // type throws JSONException.
            isEu = responseJson.has("isEU") ? responseJson.getBoolean("isEU") : null;
            countryIsoCode = responseJson.has("countryIsoCode") ? responseJson.getString("countryIsoCode") : null;
        } finally {
            if (localHttpURLConnection != null) {
                localHttpURLConnection.disconnect();
            }
            // isEu is set only once the body has parsed, so a failed request saves nothing. A
            // later error while reading countryIsoCode still keeps the saved flag.
            if (isEu != null) {
                saveEuFlagToPrefs(context, isEu);
            }
        }
        // Reached only when the finally block completes without an exception. An empty country
        // code is not saved.
        if ((countryIsoCode != null) && !countryIsoCode.isEmpty()) {
            AppSettings.saveUserIsoCountry(context, countryIsoCode);
        }

        return isEu;
    }

    @Override
    public final Object call() {

        Logger2.logDebug("f1", "start");

        // Fetch Value from cache first
        Boolean IsEuCached = AppSettings.getEuUserFlag(context);
        Boolean IsEuUser = IsEuCached;

        // Goes to the network only when nothing is cached. On failure the stack trace is printed
        // and IsEuUser stays null.
        if (IsEuCached == null) {
            try {
                IsEuUser = fetchEuStatus();
            } catch (IOException | JSONException e1) {
                e1.printStackTrace();
            }
        }

        Logger2.logDebug("f1", "stop");

        // Defaults to true, so with no stored preference both EU users and users of unknown status
        // stop the tasks.
        boolean aStopDueToEuUser = new LorraraPreferences(this.context).preferences.getBoolean("pref_key_is_do_not_log_eu_user", true);


        // The null check comes first, so unboxing IsEuUser never throws. For example, a cached
        // false returns true whatever the preference, while a failed fetch with the default
        // preference returns false.
        if (aStopDueToEuUser && (IsEuUser == null || IsEuUser == true)) {
            Logger2.logInfo("f1", "User in EU or unknown and DoNotTrackEuUser is set to true, STOP tasks");
            return false;
        } else {
            Logger2.logInfo("f1", "UserCountryCallableTask finished");
            return true;
        }
    }


    private static void saveEuFlagToPrefs(Context context, boolean isEuUser) {
        LorraraPreferences prefs = new LorraraPreferences(context);
        prefs.putBoolean("pref_key_is_eu_user", isEuUser);
        // 有効期限を1日後にセット
        Calendar expiresCal = new GregorianCalendar();
        // The expiry is now plus one calendar day in the device's time zone, stored as epoch
        // milliseconds.
        expiresCal.add(Calendar.DAY_OF_MONTH, 1);
        prefs.putLong("pref_key_user_country_expire", expiresCal.getTimeInMillis());
    }
}
