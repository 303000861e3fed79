/*
 * Carries out the four wig-id operations (check, issue, update and delete) as HTTP requests to one
 * endpoint path. Each request carries the configured application id, an "apikey" header and a
 * 30-second timeout. Each method builds an HttpRequest, sends it through a new
 * HttpURLConnectionClient, and parses a non-empty JSON body into the matching Reply type. A
 * rejected status, an empty body or any exception gives null, and exceptions are logged, so
 * callers must treat null as failure. Expiry dates are sent as yyyy-MM-dd in the default time
 * zone.
 */
package jp.co.telsaro.wgwifikit.internal;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import jp.co.telsaro.wgwifikit.internal.data.json.WGIdentifierJsonCheck;
import jp.co.telsaro.wgwifikit.internal.data.json.WGIdentifierJsonDelete;
import jp.co.telsaro.wgwifikit.internal.data.json.WGIdentifierJsonIssue;
import jp.co.telsaro.wgwifikit.internal.data.json.WGIdentifierJsonUpdate;
import jp.co.telsaro.wgwifikit.internal.data.store.remote.WGIdentifierApi;
import jp.co.telsaro.wgwifikit.internal.shared.http.HttpRequest;
import jp.co.telsaro.wgwifikit.internal.shared.http.HttpRequestMethod;
import jp.co.telsaro.wgwifikit.internal.shared.http.HttpResponse;
import jp.co.telsaro.wgwifikit.internal.shared.http.client.HttpClient;
import jp.co.telsaro.wgwifikit.internal.shared.http.client.HttpConnection;
import jp.co.telsaro.wgwifikit.internal.shared.http.client.urlconnection.HttpURLConnectionClient;
import jp.co.telsaro.wgwifikit.internal.shared.http.encoder.BaseURLEncoder;
import jp.co.telsaro.wgwifikit.internal.shared.http.encoder.DefaultURLEncoder;

final class WGIdentifierApiImpl
    implements WGIdentifierApi
{
    /**
     * One UTF-8 Charset is shared by the query encoder in checkWigId and by the multipart bodies
     * of the other three calls.
     */
    WGIdentifierApiImpl( WGWifiConfig config, HttpConnection<HttpURLConnection> connection )
    {
        mConfig = config;
        mConnection = connection;
        mCharset = Charset.forName( Constants.CHARSET );
        mEncoder = new DefaultURLEncoder( mCharset );
    }

    /**
     * The wig id is appended to the path without encoding, and only the query part passes through
     * mEncoder, so the URL takes the form API_URL_CHECK + "/" + wigId + "?" + param.
     */
    public WGIdentifierJsonCheck.Reply checkWigId( String wigId )
    {
        try
        {
            // パラーメータの作成
            final String param =
                WGIdentifierJsonCheck.Param.queryText( mConfig.applicationId(), mEncoder );

            // リクエストの作成
            final HttpRequest request = new HttpRequest.Builder() //
                .url( new URL( Constants.API_URL_CHECK + "/" + wigId + "?" + param ) ) //
                .header( Constants.API_PARAM_API_KEY, mConfig.apiKey() ) //
                .timeoutMilliSeconds( Constants.TIMEOUT_MILLISECONDS ) //
                .build();

            // リクエスト送信
            final HttpResponse response = httpClient().send( request );

            // レスポンス取得
            if( response.status().isOk() )
            {
                final String json = response.body().contentsText();
                // An empty or null body on success is treated the same as a failure.
                if( json != null && json.length() > 0 )
                {
                    return WGIdentifierJsonCheck.Reply.fromJsonText( json );
                }
            }
        }
        catch( Exception e )
        {
            WGLog.error( "WGIdentifierApi", "checkWigId(): error - ", e );
        }
        return null;
    }

    /**
     * Returns a new instance on each call, so callers never share formatter state; it uses the
     * default locale, unlike the fixed Locale.US used for request parameters.
     */
    public SimpleDateFormat dateFormat()
    {
        return new SimpleDateFormat( Constants.DATE_FORMAT, java.util.Locale.getDefault() );
    }

    /**
     * Builds a new client for every request, using the injected connection factory when one was
     * given and the client's own default otherwise.
     */
    private HttpClient httpClient()
    {
        if( mConnection != null )
        {
            return new HttpURLConnectionClient( mConnection );
        }
        return new HttpURLConnectionClient();
    }

    /**
     * A null date gives null, which is passed on unchanged into the parameter map. Locale.US keeps
     * the digits ASCII whatever the device locale is.
     */
    private String formatDateForParameter( Calendar date )
    {
        if( date == null )
        {
            return null;
        }

        final DateFormat dateFormat = new SimpleDateFormat( Constants.DATE_FORMAT_PARAM, Locale.US );
        // DATE_TIMEZONE was read once, when Constants was first loaded, so later changes to the
        // default time zone do not affect the formatted day.
        dateFormat.setTimeZone( Constants.DATE_TIMEZONE );

        return dateFormat.format( date.getTime() );
    }

    public WGIdentifierJsonDelete.Reply deleteWigId( String wigId, Calendar expiredAt )
    {
        try
        {
            // Delete is sent as a multipart PUT to the wig id's path, with the application id and
            // the formatted expiry as form fields.
            final Map<String, String> param = WGIdentifierJsonDelete.Param.map( mConfig.applicationId(), formatDateForParameter( expiredAt ) );

            // リクエストの作成
            final HttpRequest request = new HttpRequest.Builder() //
                .url( new URL( Constants.API_URL_DELETE + "/" + wigId ) ) //
                .timeoutMilliSeconds( Constants.TIMEOUT_MILLISECONDS ) //
                .header( Constants.API_PARAM_API_KEY, mConfig.apiKey() ) //
                .formMultiPart( mCharset, HttpRequestMethod.PUT ) //
                .form( param ) //
                .build();

            // リクエスト送信
            final HttpResponse response = httpClient().send( request );

            // レスポンス取得
            if( response.status().isOk() )
            {
                final String json = response.body().contentsText();
                if( json != null && json.length() > 0 )
                {
                    return WGIdentifierJsonDelete.Reply.fromJsonText( json );
                }
            }
        }
        catch( Exception e )
        {
            WGLog.error( "WGIdentifierApi", "deleteWigId(): error - ", e );
        }
        return null;
    }

    /**
     * Issue posts to the collection path with no wig id, because the server chooses the id and
     * returns it in the reply.
     */
    public WGIdentifierJsonIssue.Reply issueWigId( Calendar expiredAt, String appUserId )
    {
        try
        {
            // パラーメータの作成
            final Map<String, String> param =
                    WGIdentifierJsonIssue.Param.map( mConfig.applicationId(), formatDateForParameter( expiredAt ), appUserId );

            // リクエストの作成
            final HttpRequest request = new HttpRequest.Builder() //
                .url( new URL( Constants.API_URL_ISSUE ) ) //
                .timeoutMilliSeconds( Constants.TIMEOUT_MILLISECONDS ) //
                .header( Constants.API_PARAM_API_KEY, mConfig.apiKey() ) //
                .formMultiPart( mCharset, HttpRequestMethod.POST ) //
                .form( param ) //
                .build();

            // リクエスト送信
            final HttpResponse response = httpClient().send( request );

            // レスポンス取得
            if( response.status().code() == 201 )
            {
                final String json = response.body().contentsText();
                if( json != null && json.length() > 0 )
                {
                    return WGIdentifierJsonIssue.Reply.fromJsonText( json );
                }
            }
        }
        catch( Exception e )
        {
            WGLog.error( "WGIdentifierApi", "issueWigId(): error - ", e );
        }
        return null;
    }

    public WGIdentifierJsonUpdate.Reply updateWigId( String wigId, Calendar expiredAt )
    {
        try
        {
            // Update differs from delete only in its HTTP method (PATCH) and in its Reply type;
            // the form fields are the same.
            final Map<String, String> param = WGIdentifierJsonUpdate.Param.map( mConfig.applicationId(), formatDateForParameter( expiredAt ) );

            // リクエストの作成
            final HttpRequest request = new HttpRequest.Builder() //
                .url( new URL( Constants.API_URL_UPDATE + "/" + wigId ) ) //
                .timeoutMilliSeconds( Constants.TIMEOUT_MILLISECONDS ) //
                .header( Constants.API_PARAM_API_KEY, mConfig.apiKey() ) //
                .formMultiPart( mCharset, HttpRequestMethod.PATCH ) //
                .form( param ) //
                .build();

            // リクエスト送信
            final HttpResponse response = httpClient().send( request );

            // レスポンス取得
            if( response.status().isOk() )
            {
                final String json = response.body().contentsText();
                if( json != null && json.length() > 0 )
                {
                    return WGIdentifierJsonUpdate.Reply.fromJsonText( json );
                }
            }
        }
        catch( Exception e )
        {
            WGLog.error( "WGIdentifierApi", "updateWigId(): error - ", e );
        }
        return null;
    }

    private final WGWifiConfig mConfig;
    private final HttpConnection<HttpURLConnection> mConnection;
    private final Charset mCharset;
    private final BaseURLEncoder mEncoder;

    private static final class Constants
    {
        /**
         * All four operations share one path; they differ by HTTP method and by whether the wig id
         * is appended.
         */
        static final String API_URL_BASE = "https://api.hotspot-id.example";
        static final String API_URL_CHECK = API_URL_BASE + "/v1/wigid";
        static final String API_URL_UPDATE = API_URL_BASE + "/v1/wigid";
        static final String API_URL_DELETE = API_URL_BASE + "/v1/wigid";
        static final String API_URL_ISSUE = API_URL_BASE + "/v1/wigid";
        static final String API_PARAM_API_KEY = "apikey";
        /**
         * The timeout is 30 seconds, expressed in milliseconds.
         */
        static final Integer TIMEOUT_MILLISECONDS = 30 * 1000;
        static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss Z";
        static final String DATE_FORMAT_PARAM = "yyyy-MM-dd";
        static final String CHARSET = "UTF-8";
        static final TimeZone DATE_TIMEZONE = TimeZone.getDefault();
    }
}
