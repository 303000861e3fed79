/*
 * Immutable record that pairs a WGWifiAccount with its WGWifiAccountState and a password.
 * Identity, app user id, wig id and expiry all come from the wrapped account, so two records with
 * the same account but a different status or password compare equal.
 */
package jp.co.telsaro.wgwifikit.internal.account;

import java.util.Calendar;

import jp.co.telsaro.wgwifikit.account.WGWifiAccount;

public final class WGWifiAccountData {

    // ---- mem val
    //

    private final WGWifiAccount mAccount;

    private final WGWifiAccountState mStatus;

    private final String mPassword;


    // ---- ctor
    //


    public WGWifiAccountData(
            final WGWifiAccount account,
            final WGWifiAccountState status,
            final String password
    ) {
        this.mAccount = account;
        this.mStatus = status;
        this.mPassword = password;
    }


    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof WGWifiAccountData)) {
            return false;
        }
        final WGWifiAccountData another = (WGWifiAccountData)object;
        // Equality uses only the account, which matches hashCode, so status and password never
        // affect set or map lookups.
        return this.mAccount.equals(another.account());
    }


    @Override
    public String toString() {
        // The password is replaced by a fixed mask, so logging this object does not print it.
        return "WGWifiAccountData"
                + ": " + this.mAccount.toString()
                + ",status=" + this.mStatus.text()
                + ",password=**********";
    }


    // ---- getter
    //


    public WGWifiAccount account() {
        return this.mAccount;
    }


    public String appUserId() {
        return this.mAccount.appUserId();
    }


    public Calendar expiredAt() {
        return this.mAccount.expiredAt();
    }


    @Override
    public int hashCode() {
        return this.mAccount.hashCode();
    }


    public Boolean isInvalidStatus() {
        return this.mStatus.isInvalid();
    }


    /**
     * Only INVALID counts as not valid here, so VALID, WILL_INVALID, WILL_DELETE, DELETED and
     * UNKNOWN all report true.
     */
    public Boolean isValidStatus() {
        return !this.mStatus.isInvalid();
    }


    public String password() {
        return this.mPassword;
    }


    public WGWifiAccountState status() {
        return this.mStatus;
    }


    public String wigId() {
        return this.mAccount.wigId();
    }

}
