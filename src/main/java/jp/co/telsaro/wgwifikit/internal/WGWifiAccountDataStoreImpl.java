/*
 * Stores WGWifiAccountData in SharedPreferences. Each wig id gets an encoded JSON string under
 * "wg_account_<wigId>" and a timestamp under that key plus "_saved_at", and "current" names the
 * active wig id. Every encode and decode first calls setEncodeSeed, which creates a random UUID in
 * the same file on first use and passes it to a WGWifiEncoder as its seed. Saving an account that
 * has an app user id first removes any other stored account with that user id. Clearing one
 * account points "current" at the remaining account with the greatest saved-at text. Writes go
 * through the base class's runInTransaction, and its Boolean result is returned.
 */
package jp.co.telsaro.wgwifikit.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import jp.co.telsaro.wgwifikit.account.WGWifiAccount;
import jp.co.telsaro.wgwifikit.internal.account.WGWifiAccountData;
import jp.co.telsaro.wgwifikit.internal.account.WGWifiAccountDataStore;
import jp.co.telsaro.wgwifikit.internal.account.WGWifiAccountState;
import jp.co.telsaro.wgwifikit.internal.data.store.local.preferences.WGWifiDataStorePreferences;
import jp.co.telsaro.wgwifikit.internal.shared.calendar.CalendarUtil;
import jp.co.telsaro.wgwifikit.internal.shared.encode.Encoder;

import org.json.JSONException;
import org.json.JSONObject;

final class WGWifiAccountDataStoreImpl extends WGWifiDataStorePreferences implements WGWifiAccountDataStore {
    WGWifiAccountDataStoreImpl( Context context, Encoder<String, String> encoder )
    {
        super( context );
        mEncoder = encoder;
    }

    /**
     * The wigId argument is used only in the log message. "wig_id" and "password" are required,
     * and a missing one gives null. Missing expiry and app user id fields become empty strings,
     * and a missing status becomes -1 before WGWifiAccountState.fromCode. Only JSONException is
     * caught, so exceptions from decode or CalendarUtil.parse reach the caller.
     */
    private WGWifiAccountData fromJson( String jsonText, String wigId )
    {
        try
        {
            setEncodeSeed();

            final JSONObject j = new JSONObject( mEncoder.decode( jsonText ) );
            final String strWigId = j.getString( "wig_id" );
            final String strPassword = j.getString( "password" );
            final String optDate = j.optString( "expiration_date" );
            final Calendar expiredAt = CalendarUtil.parse( optDate );
            final String optAppUserId = j.optString( "app_user_id" );
            return new WGWifiAccountData( //
                new WGWifiAccount( //
                    strWigId, //
                    strPassword, //
                    expiredAt, //
                    optAppUserId //
                    ), //
                WGWifiAccountState.fromCode( j.optInt( "id_status", -1 ) ), //
                j.getString( "password" ) //
                );
        }
        catch( JSONException jsonException )
        {
            WGLog.error( "WGWifiAccount", "load(): failed to load account [" + wigId + "] - ", jsonException );
            return null;
        }
    }

    /**
     * The JSON is built and encoded before the transaction opens, so a JSONException stops the
     * save with false and no preference is touched.
     */
    private Boolean save( final WGWifiAccountData data, final Boolean saveAsCurrent )
    {
        try
        {
            final String strJson = new JSONObject() //
                .put( "wig_id", data.wigId() ) //
                .put( "expiration_date", CalendarUtil.format( data.expiredAt() ) ) //
                .put( "app_user_id", data.appUserId() ) //
                .put( "profileInstallUrl", "" ) //
                .put( "id_status", data.status().code() ) //
                .put( "password", data.password() ) //
                .toString();

            setEncodeSeed();
            final String strEncodedJson = mEncoder.encode( strJson );

            return runInTransaction( preferences(), new TransactionAction()
            {
                public void execute( android.content.SharedPreferences.Editor editor )
                {
                    // 上書きする場合、別のwigIdのアカウントも存在している可能性があるので、その場合は消す
                    final String appUserId = data.appUserId();
                    if( !TextUtils.isEmpty( appUserId ) )
                    {
                        // Reads the committed preferences, and only the first account in iteration
                        // order with this app user id is removed. Editor applies removals before
                        // puts on commit, so if that account is this same wig id, the value
                        // written below still survives.
                        final WGWifiAccountData oldData = loadFromAppUserId( appUserId );
                        if( oldData != null )
                        {
                            final String keyAccount = PREFIX_ACCOUNT + oldData.wigId();
                            editor.remove( keyAccount );
                            editor.remove( keyAccount + "_saved_at" );
                        }
                    }

                    // 保存
                    final String accountKey = PREFIX_ACCOUNT + data.wigId();
                    // Saved-at values are compared as plain strings in clearAccount, so whichever
                    // sorts last counts as the newest.
                    final String savedAt = CalendarUtil.format( CalendarUtil.now() );
                    editor.putString( accountKey, strEncodedJson );
                    editor.putString( accountKey + "_saved_at", savedAt );

                    // カレントとして保存
                    if( saveAsCurrent )
                    {
                        // saveAsCurrent is unboxed here, so a null flag throws
                        // NullPointerException inside the transaction.
                        editor.putString( KEY_CURRENT_ACCOUNT, data.wigId() );
                    }
                }
            } );
        }
        catch( JSONException jsonException )
        {
            WGLog.error( "WGWifiAccount", "save(): failed to save account [" + data.wigId() + "] - ", jsonException );
            return false;
        }
    }

    /**
     * Must run before any encode or decode, because the encoder's seed comes from the stored
     * "uuid".
     */
    private void setEncodeSeed()
    {
        final SharedPreferences sharedPrefs = preferences();

        // UUIDを取得
        if( TextUtils.isEmpty( sharedPrefs.getString( "uuid", null ) ) )
        {
            // The UUID is written only once; if the stored value is missing or empty, a new UUID
            // replaces it, and any data encoded with the old seed is then read with a different
            // one.
            runInTransaction( sharedPrefs, new TransactionAction()
            {
                @Override
                public void execute( SharedPreferences.Editor editor )
                {
                    editor.putString( "uuid", UUID.randomUUID().toString() );
                }
            } );
        }

        // UUIDをシードとしてEncoderにセットする
        if( mEncoder instanceof WGWifiEncoder )
        {
            final WGWifiEncoder encoder = (WGWifiEncoder) mEncoder;
            final String uuid = sharedPrefs.getString( "uuid", "" );
            encoder.setSeed( uuid );
        }
    }

    /**
     * Returns false without writing anything when no account is stored under this wig id.
     */
    public Boolean clearAccount( final String wigId )
    {
        final SharedPreferences sharedPrefs = preferences();
        final String accountKey = PREFIX_ACCOUNT + wigId;
        if( TextUtils.isEmpty( preferences().getString( accountKey, null ) ) )
        {
            return false;
        }

        return runInTransaction( preferences(), new TransactionAction()
        {
            public void execute( android.content.SharedPreferences.Editor editor )
            {
                // keyAccountを消す前に保存日時の比較をする
                String latestKey = null;
                String latestSavedAt = null;
                // getAll() returns the state before this editor's changes, so the account being
                // cleared is skipped by key rather than because it has been removed.
                final Map<String, ?> all = sharedPrefs.getAll();
                for( Map.Entry<String, ?> elem : all.entrySet() )
                {
                    final String key = elem.getKey();
                    if( !key.startsWith( PREFIX_ACCOUNT ) || !key.endsWith( "_saved_at" ) || key.equals( accountKey + "_saved_at" ) )
                    {
                        continue;
                    }

                    final String savedAtIter = elem.getValue().toString();
                    // The strict comparison keeps the first of any equal timestamps, and which one
                    // comes first depends on the map's unspecified iteration order.
                    final boolean useIter = latestSavedAt == null || latestSavedAt.compareTo( savedAtIter ) < 0;
                    if( useIter )
                    {
                        // 保存日時のキーからwigIdを取り出す
                        latestKey = key.substring( 0, key.length() - "_saved_at".length() ).replace( PREFIX_ACCOUNT, "" );
                        latestSavedAt = savedAtIter;
                    }
                }

                // 削除＆カレントのwigIdを最新のものに
                editor.remove( accountKey );
                editor.remove( accountKey + "_saved_at" );
                // This runs whether or not the cleared account was current. When no other account
                // remains, latestKey is null, and putString with null removes "current".
                editor.putString( KEY_CURRENT_ACCOUNT, latestKey );
            }
        } );
    }

    /**
     * Only keys without the suffix are collected; each one's saved-at key is removed with it. A
     * saved-at key that has no matching account key is left in place, as are "uuid" and
     * "enableAutoConnect".
     */
    public Boolean clearAllAccount()
    {
        final SharedPreferences sharedPrefs = preferences();
        return runInTransaction( preferences(), new TransactionAction()
        {
            public void execute( android.content.SharedPreferences.Editor editor )
            {
                // 削除対象のキーを全てリストアップする
                final List<String> keys = new ArrayList<String>();
                final Map<String, ?> all = sharedPrefs.getAll();
                for( Map.Entry<String, ?> elem : all.entrySet() )
                {
                    final String key = elem.getKey();
                    if( key.startsWith( PREFIX_ACCOUNT ) && !key.endsWith( "_saved_at" ) )
                    {
                        keys.add( key );
                    }
                }

                // 全て消す
                for( String key : keys )
                {
                    editor.remove( key );
                    editor.remove( key + "_saved_at" );
                }

                // カレントはクリア
                editor.putString( KEY_CURRENT_ACCOUNT, null );
            }
        } );
    }

    public Boolean enableAutoConnect()
    {
        // Auto-connect defaults to true until a value has been stored.
        return preferences().getBoolean( KEY_ENABLE_AUTO_CONNECT, true );
    }

    /**
     * If "current" names an account that no longer exists, this returns null rather than falling
     * back to another account.
     */
    public WGWifiAccountData load()
    {
        final String wigId = preferences().getString( KEY_CURRENT_ACCOUNT, null );
        if( TextUtils.isEmpty( wigId ) )
        {
            return null;
        }

        return loadFromWigId( wigId );
    }

    public List<WGWifiAccountData> loadAll()
    {
        final List<WGWifiAccountData> list = new ArrayList<WGWifiAccountData>();

        final SharedPreferences sharedPrefs = preferences();
        final Map<String, ?> all = sharedPrefs.getAll();
        for( Map.Entry<String, ?> elem : all.entrySet() )
        {
            final String key = elem.getKey();
            if( !key.startsWith( PREFIX_ACCOUNT ) || key.endsWith( "_saved_at" ) )
            {
                continue;
            }

            // Rebuilding the key from the stripped wig id gives back the same key, so the value
            // read below is this entry's own.
            final String wigId = key.replace( PREFIX_ACCOUNT, "" );
            final String keyAccount = PREFIX_ACCOUNT + wigId;
            final String strAccount = sharedPrefs.getString( keyAccount, null );

            if( TextUtils.isEmpty( strAccount ) )
            {
                continue;
            }

            // Entries that fail JSON parsing are skipped, so the list can be shorter than the
            // number of stored accounts. The order follows getAll() iteration and is unspecified.
            final WGWifiAccountData data = fromJson( strAccount, wigId );
            if( data != null )
            {
                list.add( data );
            }
        }

        return list;
    }

    /**
     * Decodes each stored account in turn and returns the first whose app user id matches, or null
     * when there is no match or the argument is empty.
     */
    public WGWifiAccountData loadFromAppUserId( String appUserId )
    {
        if( TextUtils.isEmpty( appUserId ) )
        {
            return null;
        }

        final SharedPreferences sharedPrefs = preferences();
        final Map<String, ?> all = sharedPrefs.getAll();
        for( Map.Entry<String, ?> iter: all.entrySet() )
        {
            final String key = iter.getKey();
            if( !key.startsWith( PREFIX_ACCOUNT ) || key.endsWith( "_saved_at" ) )
            {
                continue;
            }

            final String strJson = sharedPrefs.getString( key, null );
            if( TextUtils.isEmpty( strJson ) )
            {
                continue;
            }

            final String wigId = key.replace( PREFIX_ACCOUNT, "" );
            final WGWifiAccountData data = fromJson( strJson, wigId );
            if( data != null && appUserId.equals( data.appUserId() ) )
            {
                return data;
            }
        }

        return null;
    }

    public WGWifiAccountData loadFromWigId( String wigId )
    {
        final String keyAccount = PREFIX_ACCOUNT + wigId;
        final String strJson = preferences().getString( keyAccount, null );
        if( TextUtils.isEmpty( strJson ) )
        {
            return null;
        }

        return fromJson( strJson, wigId );
    }

    public Boolean save( WGWifiAccountData data )
    {
        return save( data, true );
    }

    public Boolean saveNotCurrent( WGWifiAccountData data )
    {
        return save( data, false );
    }

    /**
     * Returns the requested value when the write succeeds and its negation when it fails, without
     * reading back the stored value. A null argument throws NullPointerException on unboxing.
     */
    public Boolean updateAutoConnect( final Boolean enableAutoConnect )
    {
        final boolean rc = runInTransaction( preferences(), new TransactionAction()
        {
            public void execute( android.content.SharedPreferences.Editor editor )
            {
                editor.putBoolean( KEY_ENABLE_AUTO_CONNECT, enableAutoConnect );
            }
        } );
        if( !rc )
        {
            return !enableAutoConnect;
        }
        return enableAutoConnect;
    }

    protected String name()
    {
        return "jp.co.telsaro.wgwifikit.settings";
    }

    /**
     * Account keys are this prefix followed by the raw wig id, and their timestamps add the suffix
     * "_saved_at" to that key.
     */
    private static final String PREFIX_ACCOUNT = "wg_account_";
    private static final String KEY_CURRENT_ACCOUNT = "current";
    private static final String KEY_ENABLE_AUTO_CONNECT = "enableAutoConnect";

    private final Encoder<String,String> mEncoder;
}
