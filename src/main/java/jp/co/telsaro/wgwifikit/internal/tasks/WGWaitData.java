/*
 * Stores one flat map of strings in a private SharedPreferences file as a single JSON string under
 * the key "json". save replaces the stored map, load rebuilds it as a Bundle of strings, and clear
 * wipes the file. Only string values survive, because save reads every key with getString.
 */
package jp.co.telsaro.wgwifikit.internal.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Iterator;

import jp.co.telsaro.wgwifikit.internal.WGLog;

import org.json.JSONException;
import org.json.JSONObject;

final class WGWaitData {

  private static final String TAG = WGWaitData.class.getSimpleName();

  static void clear(Context context) {
    try {
      SharedPreferences pref = preferences(context);
      // Removes every key in this preferences file, not only "json".
      pref.edit().clear().apply();
    } catch (Exception e) {
      WGLog.error(TAG, "clear(): error - ", e);
    }
  }

  static Bundle load(Context context) {

    Bundle result = new Bundle();
    try {
      SharedPreferences pref = preferences(context);

      String json = pref.getString("json", null);
      if (TextUtils.isEmpty(json)) {
        // When nothing has been saved, the result is an empty Bundle rather than null.
        return result;
      }

      JSONObject data = new JSONObject(json);
      Iterator<String> keys = data.keys();
      while (keys.hasNext()) {
        String key = keys.next();
        String val = data.optString(key);
        result.putString(key, val);
      }

    } catch (JSONException e) {
      WGLog.error(TAG, "load(): error - ", e);
    }
    return result;
  }

  public static void save(Context context, Bundle data) {
    try {
      SharedPreferences pref = preferences(context);

      JSONObject json = new JSONObject();
      for (String key : data.keySet()) {
        String val = data.getString(key);
        // JSONObject.put with a null value removes the key, so entries that are null or not
        // strings are dropped rather than saved.
        json.put(key, val);
      }

      // apply writes asynchronously, so a load right after a save may still see the old value.
      pref.edit().putString("json", json.toString()).apply();

    } catch (JSONException e) {
      WGLog.error(TAG, "save(): error - ", e);
    }
  }

  private static SharedPreferences preferences(Context context) {
    // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
    return context.getSharedPreferences("jp.co.telsaro.wgwifikit.internal.wait", 0);
  }
}
