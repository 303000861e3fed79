package jp.co.draralor.nrkj.auth;

/**
 * A reservation code's state as the reservation server answers it (ResponseStore): accepted,
 * when it was used (0: not yet), its expiry ("yyyy-MM-dd hh:mm:ss"), its support cases and the
 * mails sent for them, and the issued ticket's time limit as shown.
 */
public final class ReservationResult {
    public boolean success;
    public long usedAt;
    public String expireDate;
    public int supportCount;
    public int mailSentCount;
    public String limitTime;
}
