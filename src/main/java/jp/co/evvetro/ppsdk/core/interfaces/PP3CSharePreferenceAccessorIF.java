package jp.co.evvetro.ppsdk.core.interfaces;



/**
 * Implemented by SharedPreferencesAccessor.
 */
public interface PP3CSharePreferenceAccessorIF {
    boolean getKeyFlag(String key);
    int getLogIdx();
    void putBoolean(String key, boolean value);
    void putInt(String key, int value);
    void putLong(String key, long value);
    void putString(String key, String value);
    boolean getBoolean(String key, boolean defValue);
    int getInt(String key, int defValue);
    long getLong(String key, long defValue);
    String getString(String key, String defValue);
    void removeKey(String key);
}
