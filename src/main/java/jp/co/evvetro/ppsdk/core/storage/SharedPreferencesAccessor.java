package jp.co.evvetro.ppsdk.core.storage;

import android.content.Context;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CSharePreferenceAccessorIF;

import kotlin.text.StringsKt;

/**
 * [共通]SharedPreferenceに関するデータアクセス基盤クラス
 * <p>
 *     機能：PP3C用SharedPreferenceに関するデータアクセス機能を提供する
 *     前提条件(他のインスタンスへの依存など)：なし
 */
public final class SharedPreferencesAccessor implements PP3CSharePreferenceAccessorIF {

    /**
     * Every call reopens the preferences by name through this context. No instance is kept between
     * calls.
     */
    public final Context context;
    public final String prefsName;
    public final String debugPrefsName;
    /**
     * インスタンス生成
     * @param context コンテキスト
     * @param prefsName SharedPreferenceのファイル名
     */
    public SharedPreferencesAccessor(Context context, String prefsName){
        this.context = context;
        this.prefsName = prefsName;
        // Fixed at construction. For prefsName "pp3c" the debug file is "pp3c.debug". Values are
        // only found again while both names stay the same.
        this.debugPrefsName = prefsName + ".debug";
    }

    /**
     * キーに対応するSharedPreferenceのファイル名を取得する
     * <p>
     *     機能："debug."で始まるキーはデバッグ用のファイル名を返却する
     * @param key キー情報
     * @return SharedPreferenceのファイル名
     */
    public String resolvePrefsName(String key) {
        // Keys that pass this check against "debug." are kept in the separate debug file. All
        // other keys stay in prefsName.
        if (key.startsWith("debug.")) {
            return debugPrefsName;
        }
        return prefsName;
    }

    /**
     * キーが存在するかどうかの情報を取得する
     * @param key 対象のキー
     * @return キーが存在するかどうかのフラグ
     */
    @Override
    public boolean getKeyFlag(String key) {
        // Checks only that the key is present, so a key stored as false, 0 or "" still returns
        // true.
        return context.getSharedPreferences(resolvePrefsName(key), Context.MODE_PRIVATE).getAll().containsKey(key);
    }

    /**
     * LogIdxを取得する
     * @return LogIdx
     */
    @Override
    public synchronized int getLogIdx() {
        // The counter always lives in the main file, never the debug one. When it is missing it
        // starts from 0, so the first call returns 1.
        int idx = context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE).getInt("log_idx", 0);
        idx += 1; //idx値の更新
        // apply() writes to disk later but updates the in-memory map at once, so the next call
        // reads the new value. synchronized covers only this instance. Past Integer.MAX_VALUE the
        // value wraps to a negative number.
        context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE).edit().putInt("log_idx", idx).apply();
        return idx;
    }

    /**
     * boolean値のデータを格納する
     * <p>
     *     機能：指定したキーのboolean値データをSharedPreferenceに格納する
     * @param key キー情報
     * @param value 格納するboolean値
     */
    @Override
    public void putBoolean(String key, boolean value) {
        // A key must be written and read with the same type. Reading a value stored as another
        // type throws ClassCastException.
        context.getSharedPreferences(resolvePrefsName(key), Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /**
     * int値のデータを格納する
     * <p>
     *     機能：指定したキーのint値データをSharedPreferenceに格納する
     * @param key キー情報
     * @param value 格納するint値
     */
    @Override
    public void putInt(String key, int value) {
        context.getSharedPreferences(resolvePrefsName(key), Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    /**
     * Long値のデータを格納する
     * <p>
     *     機能：指定したキーのLong値データをSharedPreferenceに格納する
     * @param key キー情報
     * @param value 格納するLong値
     */
    @Override
    public void putLong(String key, long value) {
        context.getSharedPreferences(resolvePrefsName(key), Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    /**
     * String値のデータを格納する
     * <p>
     *     機能：指定したキーのString値データをSharedPreferenceに格納する
     * @param key キー情報
     * @param value 格納するString値
     */
    @Override
    public void putString(String key, String value) {
        context.getSharedPreferences(resolvePrefsName(key), Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * boolean値のデータを取得する
     * <p>
     *     機能：指定したキーのboolean値データをSharedPreferenceから取得する
     * @param key キー情報
     * @param defValue SharedPreferenceに該当データが存在しない場合に返却されるboolean値
     */
    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return context.getSharedPreferences(resolvePrefsName(key), Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    /**
     * int値のデータを取得する
     * <p>
     *     機能：指定したキーのint値データをSharedPreferenceから取得する
     * @param key キー情報
     * @param defValue SharedPreferenceに該当データが存在しない場合に返却されるint値
     */
    @Override
    public int getInt(String key, int defValue) {
        return context.getSharedPreferences(resolvePrefsName(key), Context.MODE_PRIVATE).getInt(key, defValue);
    }

    /**
     * Long値のデータを取得する
     * <p>
     *     機能：指定したキーのLong値データをSharedPreferenceから取得する
     * @param key キー情報
     * @param defValue SharedPreferenceに該当データが存在しない場合に返却されるLong値
     */
    @Override
    public long getLong(String key, long defValue) {
        return context.getSharedPreferences(resolvePrefsName(key), Context.MODE_PRIVATE).getLong(key, defValue);
    }

    /**
     * String値のデータを取得する
     * <p>
     *     機能：指定したキーのString値データをSharedPreferenceから取得する
     * @param key キー情報
     * @param defValue SharedPreferenceに該当データが存在しない場合に返却されるString値
     */
    @Override
    public String getString(String key, String defValue) {
        return context.getSharedPreferences(resolvePrefsName(key), Context.MODE_PRIVATE).getString(key, defValue);
    }

    /**
     * データ削除
     * <p>
     *     機能：指定したキーのデータを削除する
     * @param key キー情報
     */
    @Override
    public void removeKey(String key) {
        context.getSharedPreferences(resolvePrefsName(key), Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    /** getBoolean with false when the key is absent. */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /** getLong with 0 when the key is absent. */
    public long getLong(String key) {
        return getLong(key, 0L);
    }

    /** getString with null when the key is absent. */
    public String getString(String key) {
        return getString(key, null);
    }
}
