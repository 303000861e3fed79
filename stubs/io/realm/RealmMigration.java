package io.realm;

/** Stand-in for io.realm.RealmMigration; the in-memory Realm (see Realm) never has an older file to migrate. */
public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
