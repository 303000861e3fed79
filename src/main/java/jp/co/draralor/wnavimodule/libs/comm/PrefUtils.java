package jp.co.draralor.wnavimodule.libs.comm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Every call opens the named preferences in private mode. Getters catch any exception and return
 * the default or an empty result. Setters write with commit, which saves synchronously and returns
 * whether it succeeded, and they let exceptions through.
 */
public class PrefUtils {

    /**
     * SharedPreferencesの全データを取得
     * @param ctx      コンテキスト
     * @param prefName プリファレンス名
     * @return 全データの文字列
     */
    public static String getAllValues(Context ctx, String prefName) {
        try {
            SharedPreferences pref = ctx.getSharedPreferences(prefName, Activity.MODE_PRIVATE);
            // Returns the map's text form, or null on failure.
            return pref.getAll().toString();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * SharedPreferencesの全データを削除
     * @param ctx      コンテキスト
     * @param prefName プリファレンス名
     * @return true:成功 / false:失敗
     */
    public static boolean removeAllValues(Context ctx, String prefName) {
        SharedPreferences pref = ctx.getSharedPreferences(prefName, Activity.MODE_PRIVATE);
        // Removes every key in that preference file, not only the keys written by this class.
        return pref.edit().clear().commit();
    }

    /**
     * SharedPreferencesの全キーを取得
     * @param ctx      コンテキスト
     * @param prefName プリファレンス名
     * @return 全キーの配列
     */
    public static String[] getAllKeys(Context ctx, String prefName) {
        try {
            SharedPreferences pref = ctx.getSharedPreferences(prefName, Activity.MODE_PRIVATE);
            // Key order is not specified.
            return pref.getAll().keySet().toArray(new String[]{});
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * SharedPreferencesから指定キーの値(boolean)を取得
     * @param ctx          コンテキスト
     * @param prefName     プリファレンス名
     * @param key          キー
     * @param defaultValue キーが無い場合のデフォルト値
     * @return キーに対応する値
     */
    public static boolean getBoolean(Context ctx, String prefName, String key, boolean defaultValue) {
        try {
            SharedPreferences pref = ctx.getSharedPreferences(prefName, Activity.MODE_PRIVATE);
            // A key stored with another type makes the library throw ClassCastException, which
            // falls back to defaultValue here.
            return pref.getBoolean(key, defaultValue);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * SharedPreferencesから指定キーの値(float)を取得
     * @param ctx          コンテキスト
     * @param prefName     プリファレンス名
     * @param key          キー
     * @param defaultValue キーが無い場合のデフォルト値
     * @return キーに対応する値
     */
    public static float getFloat(Context ctx, String prefName, String key, float defaultValue) {
        try {
            SharedPreferences pref = ctx.getSharedPreferences(prefName, Activity.MODE_PRIVATE);
            return pref.getFloat(key, defaultValue);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * SharedPreferencesから指定キーの値(Int型)を取得
     * @param ctx          コンテキスト
     * @param prefName     プリファレンス名
     * @param key          キー
     * @param defaultValue キーが無い場合のデフォルト値
     * @return キーに対応する値
     */
    public static int getInt(Context ctx, String prefName, String key, int defaultValue) {
        try {
            SharedPreferences pref = ctx.getSharedPreferences(prefName, Activity.MODE_PRIVATE);
            return pref.getInt(key, defaultValue);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * SharedPreferencesから指定キーの値(複数)を取得
     * @param ctx          コンテキスト
     * @param prefName     プリファレンス名
     * @param key          キー
     * @param indexes      複数キーのサフィックス番号の配列
     * @param defaultValue キーが無い場合のデフォルト値
     * @return キーに対応する複数の値
     */
    public static boolean[] getBooleanArray(Context ctx, String prefName, String key, int indexes[], boolean defaultValue) {
        // Keys are key + "_" + index; example: key "k" with indexes {3,7} reads "k_3" and "k_7".
        // Null indexes give an empty array.
        try {
            SharedPreferences pref = ctx.getSharedPreferences(prefName, Activity.MODE_PRIVATE);
            boolean[] values = new boolean[indexes.length];
            for(int i = 0; i < values.length; i ++) {
                values[i] = pref.getBoolean(key + "_" + String.valueOf(indexes[i]), defaultValue);
            }
            return values;
        } catch (Exception e) {
            return new boolean[0];
        }

    }

    /**
     * SharedPreferencesから指定キーの値(String)を取得
     * @param ctx          コンテキスト
     * @param prefName     プリファレンス名
     * @param key          キー
     * @param defaultValue キーが無い場合のデフォルト値
     * @return キーに対応する値
     */
    public static String getString(Context ctx, String prefName, String key, String defaultValue) {
        try {
            SharedPreferences pref = ctx.getSharedPreferences(prefName, Activity.MODE_PRIVATE);
            return pref.getString(key, defaultValue);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * SharedPreferencesから指定キーの値(複数)を取得
     * @param ctx          コンテキスト
     * @param prefName     プリファレンス名
     * @param key          キー
     * @param defaultValue キーが無い場合のデフォルト値
     * @return キーに対応する値
     */
    public static String[] getStringArray(Context ctx, String prefName, String key, String defaultValue) {
        // Reads the count from key_SIZE, then items key_1 to key_n, which are 1-based. A missing
        // count gives an empty array. A key containing '%' breaks String.format and also gives an
        // empty array.
        try {
            SharedPreferences pref = ctx.getSharedPreferences(prefName, Activity.MODE_PRIVATE);
            // 配列の数
            int size = pref.getInt(key + "_SIZE", 0);
            String[] sets = new String[size];
            for (int i = 0; i < size; i++) {
                sets[i] = pref.getString(String.format(key + "_%d", i + 1), defaultValue);
            }
            return sets;
        } catch (Exception ex) {
            return new String[0];
        }
    }

    /**
     * SharedPreferencesにに指定キーの値(boolean)を保存
     * @param ctx      コンテキスト
     * @param prefName プリファレンス名
     * @param key      キー
     * @param data     キーに対応する値
     * @return true:成功 / false:失敗
     */
    public static boolean setBoolean(Context ctx, String prefName, String key, boolean data) {
        SharedPreferences pref = ctx.getSharedPreferences(prefName, Activity.MODE_PRIVATE);
        return pref.edit().putBoolean(key, data).commit();
    }

    /**
     * SharedPreferencesにに指定キーの値(float)を保存
     * @param ctx      コンテキスト
     * @param prefName プリファレンス名
     * @param key      キー
     * @param data     キーに対応する値
     * @return true:成功 / false:失敗
     */
    public static boolean setFloat(Context ctx, String prefName, String key, float data) {
        SharedPreferences pref = ctx.getSharedPreferences(prefName, Activity.MODE_PRIVATE);
        return pref.edit().putFloat(key, data).commit();
    }

    /**
     * SharedPreferencesにに指定キーの値(Int型)を保存
     * @param ctx      コンテキスト
     * @param prefName プリファレンス名
     * @param key      キー
     * @param data     キーに対応する値
     * @return true:成功 / false:失敗
     */
    public static boolean setInt(Context ctx, String prefName, String key, int data) {
        SharedPreferences pref = ctx.getSharedPreferences(prefName, Activity.MODE_PRIVATE);
        return pref.edit().putInt(key, data).commit();
    }

    /**
     * SharedPreferencesに指定キーの値(複数)を保存
     * @param ctx          コンテキスト
     * @param prefName     プリファレンス名
     * @param baseKey      キープレフィックス
     * @param indexes      複数キーのサフィックス番号の配列
     * @param data         各キーに対応する値の配列
     * @return true:成功 / false:失敗
     */

    public static boolean setBooleanArray(Context ctx, String prefName, String baseKey, int indexes[], boolean data[]) {
        // data must be at least as long as indexes; otherwise the loop throws before commit and
        // nothing is saved.
        SharedPreferences pref = ctx.getSharedPreferences(prefName, Activity.MODE_PRIVATE);
        Editor e = pref.edit();
        for (int i = 0; i < indexes.length; i++) {
            e.putBoolean(baseKey + "_" + String.valueOf(indexes[i]), data[i]);
        }
        return e.commit();
    }

    /**
     * SharedPreferencesにに指定キーの値(String)を保存
     * @param ctx      コンテキスト
     * @param prefName プリファレンス名
     * @param key      キー
     * @param data     キーに対応する値
     * @return true:成功 / false:失敗
     */
    public static boolean setString(Context ctx, String prefName, String key, String data) {
        SharedPreferences pref = ctx.getSharedPreferences(prefName, Activity.MODE_PRIVATE);
        return pref.edit().putString(key, data).commit();
    }

    /**
     * SharedPreferencesに指定キーの値(複数)を保存
     * @param ctx      コンテキスト
     * @param prefName プリファレンス名
     * @param key      キー
     * @param data     キーに対応する値
     * @return true:成功 / false:失敗
     */
    public static boolean setStringArray(Context ctx, String prefName, String key, String[] data) {
        // The size and items go in one commit. Saving a shorter array leaves old higher-numbered
        // items stored, but readers stop at _SIZE. A null element removes that item, so it later
        // reads as the default.
        SharedPreferences pref = ctx.getSharedPreferences(prefName, Activity.MODE_PRIVATE);
        Editor e = pref.edit();
        // 配列用のサイズ保存
        e.putInt(key + "_SIZE", data.length);

        // データ置き換え
        for (int q = 0; q < data.length; q++) {
            e.putString(String.format(key + "_%d", q + 1), data[q]);
        }
        return e.commit();
    }

    /**
     * SharedPreferencesから指定キーの値(複数)を削除
     * @param ctx      コンテキスト
     * @param prefName プリファレンス名
     * @param key      キー
     * @param size     削除する要素数
     * @return true:成功 / false:失敗
     */
    public static boolean removeStringArray(Context ctx, String prefName, String key, int size) {
        // The count comes from the caller, not key_SIZE, so items beyond size stay stored.
        SharedPreferences pref = ctx.getSharedPreferences(prefName, Activity.MODE_PRIVATE);
        Editor e = pref.edit();

        // サイズの削除
        e.remove(key + "_SIZE");
        // 配列分のデータ削除
        for (int i = 0; i < size; i++) {
            e.remove(String.format(key + "_%d", i + 1));
        }
        return e.commit();
    }

}
