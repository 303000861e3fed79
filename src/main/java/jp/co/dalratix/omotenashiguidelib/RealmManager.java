package jp.co.dalratix.omotenashiguidelib;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * ライブラリの Realm を開き、トランザクションを実行する
 */
public class RealmManager {

    private final RealmConfiguration configuration;

    public RealmManager(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public Realm getRealm() {
        return Realm.getInstance(configuration);
    }

    /** 保存内容をすべて消す */
    public void reset() throws RealmManagerException {
        if (!Realm.deleteRealm(configuration)) {
            throw new RealmManagerException();
        }
    }

    /**
     * トランザクション内で処理を実行する。例外の場合は取り消して投げ直す。
     */
    public <T, E extends Exception> T execute(RealmTransaction<T, E> transaction) throws E {
        final Realm realm = getRealm();
        try {
            realm.beginTransaction();
            final T result = transaction.execute(realm);
            realm.commitTransaction();
            return result;
        } catch (Exception e) {
            realm.cancelTransaction();
            throw e;
        } finally {
            realm.close();
        }
    }

    public interface RealmTransaction<T, E extends Exception> {
        T execute(Realm realm) throws E;
    }

    public static class RealmManagerException extends Exception {
    }
}
