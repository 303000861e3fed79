package jp.co.evvetro.ppsdk.notice.interfaces;

/**
 * The user's info from the user info API: POI geo tag ids (work, home, other) and member group ids. Each
 * array is null when the API gave none.
 */
public final class PP3NUserInfoEntity {
    public final int statusCode;
    public final long created;
    public final String[] work;
    public final String[] home;
    public final String[] other;
    public final String[] memberGroupId;

    public PP3NUserInfoEntity(int statusCode, long created, String[] work, String[] home, String[] other, String[] memberGroupId) {
        this.statusCode = statusCode;
        this.created = created;
        this.work = work;
        this.home = home;
        this.other = other;
        this.memberGroupId = memberGroupId;
    }
}
