package io.realm.exceptions;

/** Stand-in for io.realm.exceptions.RealmException (see io.realm.Realm). */
public class RealmException extends RuntimeException {

    public RealmException(String message) {
        super(message);
    }
}
