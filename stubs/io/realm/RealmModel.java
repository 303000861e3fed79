package io.realm;

/**
 * Stand-in for io.realm.RealmModel, the type of every object the in-memory Realm keeps (see Realm).
 */
public interface RealmModel {
}
