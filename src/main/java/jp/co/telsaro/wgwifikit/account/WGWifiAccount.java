/*
 * Holds one Wi-Fi account: a wig id, password, expiry Calendar and app user id, all kept in final
 * fields. Equality and hash code use only the wig id, so two accounts with the same id but a
 * different password or expiry are treated as the same account in maps and sets.
 */
package jp.co.telsaro.wgwifikit.account;

import androidx.annotation.Keep;

import java.util.Calendar;

import jp.co.telsaro.wgwifikit.internal.shared.calendar.CalendarUtil;

@Keep
public class WGWifiAccount
{
    /**
     * Delegates with an empty password, so an account built this way never returns null from
     * password().
     */
    public WGWifiAccount( String wigId, Calendar expiredAt, String appUserId )
    {
        this( wigId, "", expiredAt, appUserId );
    }

    public String wigId()
    {
        return mWigId;
    }

    public String password()
    {
        return mPassword;
    }

    public Calendar expiredAt()
    {
        return mExpiredAt;
    }

    public String appUserId()
    {
        return mAppUserId;
    }

    /**
     * Only the wig id is compared, matching hashCode; a null mWigId makes both equals and hashCode
     * throw NullPointerException.
     */
    public boolean equals( Object obj )
    {
        if( obj == this )
        {
            return true;
        }
        if( !( obj instanceof WGWifiAccount ) )
        {
            return false;
        }
        final WGWifiAccount wgWifiAccount = (WGWifiAccount) obj;
        return mWigId.equals( wgWifiAccount.wigId() );
    }

    public String toString()
    {
        final String expiredAt = CalendarUtil.format( mExpiredAt );
        final String classname = getClass().getSimpleName();
        return classname + ": wigId=" + mWigId + ",password=" + mPassword + ",expiredAt=" + expiredAt + ",appUserId=" + mAppUserId;
    }

    public int hashCode()
    {
        return mWigId.hashCode();
    }

    /**
     * Stores the arguments as given, with no null checks; the Calendar reference is kept rather
     * than copied, so changes the caller makes to it later show in expiredAt().
     */
    public WGWifiAccount( String wigId, String password, Calendar expiredAt, String appUserId )
    {
        mWigId = wigId;
        mPassword = password;
        mExpiredAt = expiredAt;
        mAppUserId = appUserId;
    }

    private final String mAppUserId;
    private final Calendar mExpiredAt;
    private final String mPassword;
    private final String mWigId;
}
