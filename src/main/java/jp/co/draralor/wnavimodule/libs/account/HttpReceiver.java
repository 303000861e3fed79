/*
 * Fetches a URL over HttpURLConnection and returns its body as bytes or decoded text, together
 * with a status code. getText builds on getBytes: the byte fetch opens the connection, reads the
 * status, copies the body only on HTTP 200 and always disconnects, and getText then decodes the
 * bytes when the status is STATUS_OK. The default timeout and the log id are static and shared by
 * every call, so setConnectionTimeout and setLogId affect all later requests. The Uri variants
 * skip encoding and also read an X-CGI-Status header.
 */
package jp.co.draralor.wnavimodule.libs.account;

import android.net.Uri;
import android.util.Log;


import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.libs.comm.TextUtils;

public class HttpReceiver {

    /**
     * Negative codes keep these results apart from HTTP codes: 200 becomes STATUS_OK and 404
     * becomes STATUS_NOT_FOUND, while any other HTTP code, e.g. 500, is returned as it is.
     */
    public static final int STATUS_OK = 0;
    public static final int STATUS_NOT_FOUND = -1;
    public static final int STATUS_TIMEOUT = -2;
    public static final int STATUS_ERROR = -3;

    /**
     * Uri.encode leaves letters, digits and these characters as they are and percent-encodes the
     * rest as UTF-8, so "a b/c" becomes "a%20b/c"; keeping '%' lets already escaped sequences pass
     * through unchanged.
     */
    private static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";

    /**
     * Used as both connect and read timeout whenever a caller passes 0 or less; a value of 0 set
     * here means no limit, and a negative one makes setReadTimeout throw, which ends as
     * STATUS_ERROR.
     */
    private static int CONNECTION_TIMEOUT = 5000;

    private static int logId = 0;

    /**
     * HTTPサーバからバイト列を取得します。
     * @param url 取得先URL
     * @param accessUrl  取得先
     * @param timeout 接続に制限時間を指定します。ミリ秒単位で指定します。0以下の値で既定値を設定します。
     * @return 結果のバイト列
     */
    public static ResultBytes getBytes(String url, String accessUrl, int timeout) {
        try {
            // Only accessUrl is encoded; url is used as given, and the two are joined after
            // encoding. If encoding throws, the raw accessUrl is used.
            accessUrl = Uri.encode(accessUrl, ALLOWED_URI_CHARS);
        } catch (Exception e) {
            LogEx.putAppErrorLogF("URLEncode: %s", e.toString());
        }
        LogEx.putLogF(logId, "Requesting %s%s", url, accessUrl);

        if (timeout <= 0) {
            timeout = CONNECTION_TIMEOUT;
        }

        ResultBytes returnData = new ResultBytes();
        // STATUS_ERROR is the preset result, so any failure before a response code is read leaves
        // it in place.
        returnData.statusCode = STATUS_ERROR;
        returnData.bytesResult = null;

        url = url + accessUrl;

        HttpURLConnection conn = null;
        try {
            long startTime = System.currentTimeMillis();

            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setReadTimeout(timeout);
            conn.setConnectTimeout(timeout);
            conn.connect();

            // 接続確認
            returnData.statusCode = conn.getResponseCode();

            long finishTime = System.currentTimeMillis();
            // The time is in seconds from before the connection opens until the status is
            // received, so 1234 ms logs 1.234; the body read is not included.
            LogEx.putLogF(logId, "Received status=%d time=%.3f %s",
                    returnData.statusCode, (finishTime - startTime) / 1000f, url);

            switch (returnData.statusCode) {
                case HttpURLConnection.HTTP_OK:
                    returnData.bytesResult = streamToBytes(conn.getInputStream());
                    // streamToBytes returns null on a read error, which turns the 200 into
                    // STATUS_ERROR.
                    returnData.statusCode = returnData.bytesResult != null ? STATUS_OK : STATUS_ERROR;
                    break;

                case HttpURLConnection.HTTP_NOT_FOUND:
                    returnData.statusCode = STATUS_NOT_FOUND;
                    break;

                default:
            }

        } catch (Exception e) {
            // 読み込みエラー
            LogEx.putErrorLogF(logId, "error: %s", e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return returnData;
    }

    /**
     * HTTPサーバからテキストを取得します。
     * @param url 取得先URL
     * @param accessUrl 取得先
     * @param encoding エンコード
     * @return 結果テキスト
     */
    public static ResultText getText(String url, String accessUrl, String encoding) {
        // Reads CONNECTION_TIMEOUT at call time, so a later setConnectionTimeout changes what this
        // overload uses.
        return getText(url, accessUrl, encoding, CONNECTION_TIMEOUT);
    }

    /**
     * HTTPサーバからテキストを取得します。
     * @param url 取得先URL
     * @param accessUrl 取得先
     * @param encoding エンコード
     * @param timeout 接続に制限時間を指定します。ミリ秒単位で指定します。0以下の値で既定値を設定します。
     * @return 結果テキスト
     */
    public static ResultText getText(String url, String accessUrl, String encoding, int timeout) {
        ResultText returnData = new ResultText();

        ResultBytes bytesResult = getBytes(url, accessUrl, timeout);
        returnData.statusCode = bytesResult.statusCode;
        returnData.stringResult = "";
        // For any status other than STATUS_OK the text stays empty and the status from getBytes is
        // passed on; cgiStatusCode stays 0 because this getBytes variant never sets it.
        if (returnData.statusCode == STATUS_OK) {

            returnData.stringResult = TextUtils.bytesToString(bytesResult.bytesResult, encoding);
            LogEx.putVerboseLogF(logId, "stringResult: " + returnData.stringResult);
        }

        return returnData;
    }

    /**
     * HTTPサーバからテキストを取得します。
     * @param uri 取得先URI
     * @param timeout 接続に制限時間を指定します。ミリ秒単位で指定します。0以下の値で既定値を設定します。
     * @return 結果テキスト
     */
    public static ResultText getText(Uri uri, int timeout) {
        ResultText returnData = new ResultText();

        ResultBytes bytesResult = getBytes(uri, timeout);
        returnData.statusCode = bytesResult.statusCode;
        returnData.stringResult = "";
        if (returnData.statusCode == STATUS_OK) {

            returnData.stringResult = TextUtils.bytesToString(bytesResult.bytesResult);
            // cgiStatusCode is copied only on success; for every other status it stays 0.
            returnData.cgiStatusCode = bytesResult.cgiStatusCode;
        }

        return returnData;
    }

    /**
     * HTTPサーバからバイト列を取得します。
     * @param uri 取得先URI
     * @param timeout 接続に制限時間を指定します。ミリ秒単位で指定します。0以下の値で既定値を設定します。
     * @return 結果のバイト列
     */
    public static ResultBytes getBytes(Uri uri, int timeout) {
        if (timeout <= 0) {
            timeout = CONNECTION_TIMEOUT;
        }

        ResultBytes returnData = new ResultBytes();
        returnData.statusCode = STATUS_ERROR;
        returnData.bytesResult = null;

        HttpURLConnection conn = null;
        try {
            // The Uri string is used as it is, with no extra encoding.
            URL u = new URL(uri.toString());
            conn = (HttpURLConnection) u.openConnection();
            conn.setReadTimeout(timeout);
            conn.setConnectTimeout(timeout);
            conn.connect();

            // 接続確認
            returnData.statusCode = conn.getResponseCode();

            switch (returnData.statusCode) {

                case HttpURLConnection.HTTP_OK:
                    returnData.bytesResult = streamToBytes(conn.getInputStream());
                    returnData.statusCode = returnData.bytesResult != null ? STATUS_OK : STATUS_ERROR;
                    // The header is parsed as an int; when it is absent or not a number, the value
                    // is 99999.
                    returnData.cgiStatusCode = conn.getHeaderFieldInt("X-CGI-Status", 99999);
                    break;

                case HttpURLConnection.HTTP_NOT_FOUND:
                    returnData.statusCode = STATUS_NOT_FOUND;
                    break;

                default:
                    break;
            }

        } catch (Exception e) {
            // 読み込みエラー
            Log.i("HTTP", "Something went wrong.\n" + e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return returnData;
    }

    /**
     * InputStreamからバイト列を取得します。
     */
    private static byte[] streamToBytes(InputStream in) {

        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        try {
            // Reads in 64 KiB chunks until read returns -1; any exception gives null, which the
            // callers map to STATUS_ERROR.
            byte[] buffer = new byte[64 * 1024];
            for (int len = 0; (len = in.read(buffer, 0, buffer.length)) != -1; ) {
                bOut.write(buffer, 0, len);
            }
            bOut.flush();
            bOut.close();

        } catch (Exception e) {
            return null;

        }
        byte[] data = bOut.toByteArray();
        return data;
    }

    /**
     * 取得したテキスト情報を格納したクラスです。
     *
     * - statusCode : ステータスコード
     * - stringResult : 結果テキスト
     * - cgiStatusCode : CGIステータスコード
     */
    public static class ResultText {
        public int statusCode;
        public String stringResult;
        public int cgiStatusCode;

    }

    /**
     * 取得したバイトデータを格納するクラスです。
     *
     * - statusCode : ステータスコード
     * - bytesResult : 結果のバイト列
     * - cgiStatusCode : CGIステータスコード
     */
    public static class ResultBytes {
        /**
         * Holds either a STATUS_* value or a raw HTTP code, as described for the status constants.
         */
        public int statusCode;
        public byte[] bytesResult;
        public int cgiStatusCode;

    }

    /**
     * ログ識別子を設定します。
     * @param logId ログ識別子
     */
    public static void setLogId(int logId) {
        HttpReceiver.logId = logId;
    }

    /**
     * 接続に制限時間を指定します。
     * @param milliseconds ミリ秒単位で指定します。
     */
    public static void setConnectionTimeout(int milliseconds) {
        CONNECTION_TIMEOUT = milliseconds;
    }

}
