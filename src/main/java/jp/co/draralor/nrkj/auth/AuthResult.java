package jp.co.draralor.nrkj.auth;

/** Whether the reservation server accepted a request (ResponseStore.parseAuth). */
public final class AuthResult {
    public boolean success;
}
