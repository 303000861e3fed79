/*
 * Answers the same four wig-id operations without any network access, from a fixed in-memory table
 * of ten wig id and password pairs. Check and update report a known id as valid, together with its
 * stored password. Delete and update report an unknown id as access_denied, while check reports it
 * as "ok" but "invalid". The table is never changed: delete removes nothing, and issue returns a
 * randomly chosen existing pair together with the caller's expiry and app user id.
 */
package jp.co.telsaro.wgwifikit.internal;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import jp.co.telsaro.wgwifikit.internal.data.json.WGIdentifierJsonCheck;
import jp.co.telsaro.wgwifikit.internal.data.json.WGIdentifierJsonDelete;
import jp.co.telsaro.wgwifikit.internal.data.json.WGIdentifierJsonIssue;
import jp.co.telsaro.wgwifikit.internal.data.json.WGIdentifierJsonUpdate;
import jp.co.telsaro.wgwifikit.internal.data.store.remote.WGIdentifierApi;
import jp.co.telsaro.wgwifikit.internal.shared.calendar.CalendarUtil;

final class WGIdentifierApiMock
    implements WGIdentifierApi
{
    WGIdentifierApiMock( WGWifiConfig config )
    {
        mConfig = config;
    }

    public WGIdentifierJsonCheck.Reply checkWigId( String wigId )
    {
        // An unknown id still gets the "ok" status, with "invalid" validity and a masked password,
        // rather than an error reply.
        if( !mAccounts.containsKey( wigId ) )
        {
            return new WGIdentifierJsonCheck.Reply( //
                "ok", //
                "invalid", //
                wigId, //
                null, //
                "***", //
                null //
                );
        }

        final String password = mAccounts.get( wigId );
        return new WGIdentifierJsonCheck.Reply( //
            "ok", //
            "valid", //
            wigId, //
            null, //
            password, //
            null //
            );
    }

    /**
     * Unlike the HTTP implementation's format, this one formats in UTC with a literal T and Z, and
     * it is what issueWigId uses to render the expiry.
     */
    public SimpleDateFormat dateFormat()
    {
        final SimpleDateFormat format = CalendarUtil.createFormat( "yyyy-MM-dd'T'HH:mm:ss'Z'" );
        format.setTimeZone( TimeZone.getTimeZone( "UTC" ) );
        return format;
    }

    public WGIdentifierJsonDelete.Reply deleteWigId( String wigId, Calendar expiredAt )
    {
        // Unlike checkWigId, an unknown id here produces "access_denied".
        if( !mAccounts.containsKey( wigId ) )
        {
            return new WGIdentifierJsonDelete.Reply( //
                "access_denied", //
                "invalid", //
                null, //
                null //
                );
        }
        // The table is not modified, so a "deleted" id still checks as valid afterwards.
        return new WGIdentifierJsonDelete.Reply( //
            "ok", //
            "valid", //
            wigId, //
            null //
            );
    }

    public WGIdentifierJsonIssue.Reply issueWigId( Calendar expiredAt, String appUserId )
    {
        final Random random = new Random();
        // nextInt(size) is already in the range 0 to size-1, here 0 to 9. Repeated calls can hand
        // out the same wig id more than once.
        final int i = Math.abs( random.nextInt( mAccounts.size() ) );

        // The key array's order follows HashMap iteration order, which the random index makes
        // irrelevant.
        final String wigId = mAccounts.keySet().toArray( new String[0] )[i];
        final String password = mAccounts.get( wigId );
        final String expirationDate = CalendarUtil.format( expiredAt, dateFormat() );
        return new WGIdentifierJsonIssue.Reply( //
            "ok", //
            "valid", //
            wigId, //
            expirationDate, //
            password, //
            appUserId //
            );
    }

    public WGIdentifierJsonUpdate.Reply updateWigId( String wigId, Calendar expiredAt )
    {
        if( !mAccounts.containsKey( wigId ) )
        {
            return new WGIdentifierJsonUpdate.Reply( //
                "access_denied", //
                "invalid", //
                null, //
                null, //
                null //
                );
        }

        final String password = mAccounts.get( wigId );
        return new WGIdentifierJsonUpdate.Reply( //
            "ok", //
            "valid", //
            wigId, //
            null, //
            password //
            );
    }

    /**
     * Double-brace initialization creates an anonymous HashMap subclass that is filled once per
     * instance. issueWigId relies on it never being empty.
     */
    private final Map<String, String> mAccounts = new HashMap<String, String>()
    {
        {
            put( "jrd-Eexoh0@wig", "wU2gKAdYIj" );
            put( "jrd-Eih1Ig@wig", "l56cYoOGe+" );
            put( "jrd-iY5Ug9@wig", "bHT5HSvyJ/" );
            put( "jrd-Fu7lo6@wig", "GzxX0PAyLj" );
            put( "jrd-Aeng3f@wig", "AmjrML4TuJ" );
            put( "jrd-Ue6az1@wig", "TCEsq2+5k3" );
            put( "jrd-OhN1Ap@wig", "pZPwUfn05g" );
            put( "jrd-eik9Oo@wig", "QX3ROJAOq+" );
            put( "jrd-Thah2u@wig", "pZPwOJAOq" );
            put( "jrd-useG1u@wig", "rML4cYoOG" );
        }
    };

    private final WGWifiConfig mConfig;
}
