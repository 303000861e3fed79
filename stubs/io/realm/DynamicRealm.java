package io.realm;

/** Stand-in for io.realm.DynamicRealm, the argument type of RealmMigration.migrate (see Realm). */
public class DynamicRealm {
}
