package io.realm.exceptions;

/** Stand-in for io.realm.exceptions.RealmFileException (see io.realm.Realm). */
public class RealmFileException extends RuntimeException {
}
