package jp.co.draralor.wnavimodule.libs.account;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 共通処理を行うユーティリティクラスです。
 */
public class Utils {

    private static final String PREFERENCE_FILE = "";

    /**
     * キーから値を取得します。
     * @param context コンテキストクラスです。
     * @param key 取得する値に関連づいたキーです。
     * @return キーに関連づけられた値を取得します。値がない場合は空文字列。
     */
    public static String getPreferences(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    /**
     * Preferencesに purchaseToken を保存します。
     * @param context コンテキストクラスです。
     * @param value purchaseToken の文字列です。
     */
    public static void savePreferences(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        sp.edit().putString("purchaseToken", value).apply();
    }

}
