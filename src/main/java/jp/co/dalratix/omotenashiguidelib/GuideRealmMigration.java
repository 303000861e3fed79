package jp.co.dalratix.omotenashiguidelib;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

/**
 * スキーマ版の移行。The snapshot holds only the current schema (version 2), so there is no older
 * step to replay; the in-memory store never reopens an older file.
 */
public class GuideRealmMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
    }
}
