/*
 * Exposes the location database through PP3CLocationDBAccessorIF by wrapping each operation in a
 * RetryableDbTask subclass and calling executeWithRetry. Every task locks the static LOCK, so
 * database work from all instances in the process runs one operation at a time. The retry wrapper
 * returns untyped Objects and null on failure, so each method checks the result type and turns a
 * mismatch into null, false or -1.
 */
package jp.co.evvetro.ppsdk.core.logdb;

import android.content.Context;

import java.util.ArrayList;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CLocationDBAccessorIF;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLocationDBEntity;

/**
 * ロケーションログのデータベースへのアクセスを担うクラス
 * <p>
 * 機能：LocationログのSQLiteへの登録・取得・更新・削除を行う
 * 前提条件(他のインスタンスへの依存など)：なし
 */
public final class LocationDBAccessor implements PP3CLocationDBAccessorIF {

    public final Context context;
    /**
     * Static and shared by every task of every instance; tasks open and close the database while
     * holding it.
     */
    public static final Object LOCK = new Object();

    public LocationDBAccessor(Context context){
        this.context = context;
    }

    @Override
    public Integer countLocationData(){
        Object result = new CountLocationDataTask(this).executeWithRetry();
        if (result instanceof Integer) {
            return (Integer) result;
        }else {
            return null;
        }
    }

    @Override
    public boolean deleteLocationListByIDList(ArrayList<Long> ids) {
        Object result = new DeleteLocationsTask(this, ids).executeWithRetry();
        boolean success = (result instanceof Boolean) ? (Boolean) result : false;
        return success;
    }

    @Override
    public PP3CLocationDBEntity getLocation(long locationId) {
        Object result = new GetLocationTask(this, locationId).executeWithRetry();
        if (result instanceof PP3CLocationDBEntity) {
            return (PP3CLocationDBEntity) result;
        } else {
            return null;
        }
    }

    @Override
    public ArrayList<PP3CLocationDBEntity> getLocationList(int limit) {
        Object result = new GetLocationListTask(this, limit).executeWithRetry();
        // Unchecked cast; a null result from a missing helper or a failed retry comes back to the
        // caller as null.
        return (ArrayList<PP3CLocationDBEntity>) result;
    }

    @Override
    public long registerLocation(PP3CLocationDBEntity locationIF) {
        Object result = new RegisterLocationTask(this, locationIF).executeWithRetry();
        // RegisterLocationTask reports a missing helper as int -1, boxed as Integer, which fails
        // the Long check and so also ends as -1L here.
        long id = (result instanceof Long)? (Long) result : -1L;
        return id;
    }

    @Override
    public long updateLocation(long locationId, PP3CLocationDBEntity locationIF) {
        Object result = new UpdateLocationTask(this, locationId, locationIF).executeWithRetry();
        long id = (result instanceof Long)? (Long) result : -1L;
        return id;
    }

}
