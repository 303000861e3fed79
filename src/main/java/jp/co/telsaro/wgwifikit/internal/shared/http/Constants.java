/*
 * Holds the header names, media types and parameter names that the request builder, the request
 * body and the multipart encoder write into outgoing requests. The class is final and has only
 * static string fields.
 */
package jp.co.telsaro.wgwifikit.internal.shared.http;

final class Constants
{
    // 申請ヘッダ
    static final String ACCEPT_LANGUAGE = "Accept-Language";
    static final String ACCEPT_CHARSET = "Accept-Charset";

    // クッキー：クライアントの提示
    static final String COOKIE = "Cookie";

    // クッキー：サーバの設定
    static final String SERVER_COOKIE = "Set-Cookie";

    // 文字コード名
    static final String CHARSET = "charset";

    // 文字列：MiME表現の種類
    static final String CONTENT_TYPE = "Content-Type";

    // ファイル付き送信を表す時のMime
    static final String CONTENT_TYPE_FORM_MULTI_PART = "multipart/form-data";

    // テキスト送信を表す時のMime
    static final String CONTENT_TYPE_FORM_URL_ENCODE = "application/x-www-form-urlencoded";

    // JSON送信時のMime
    static final String CONTENT_TYPE_JSON = "application/json";

    // bytesを送信を表す時のMime
    static final String CONTENT_TYPE_OCTET_STREAM = "application/octet-stream";

    // plain_textを送信を表す時のMime
    static final String CONTENT_TYPE_PLAIN_TEXT = "text/plain";

    // 送信する時のコンテント内容表示
    static final String CONTENT_DISPOSITION = "Content-Disposition";
    /**
     * Written into the header of each attachment part by the multipart encoder, with the value
     * binary.
     */
    static final String CONTENT_TRANSFER_ENCODING = "Content-Transfer-Encoding";
    /**
     * Paired with the body's byte count by HttpRequest.contentLengthProperty.
     */
    static final String CONTENT_LENGTH = "Content-Length";

    /**
     * Used as the disposition type for every multipart part, both plain fields and attachments.
     */
    static final String FORM_DATA = "form-data";

    // WWW 認証
    static final String WWW_AUTHENTICATE = "WWW-Authenticate";

    /**
     * HttpRequest.connectionCloseProperty pairs this name with the value close.
     */
    static final String CONNECTION = "Connection";
    static final String KEEP_ALIVE = "Keep-Alive";
    /**
     * HttpRequest.hostProperty pairs this name with host:port, and the port is always spelled out.
     */
    static final String HOST = "Host";

    static final String LOCATION = "Location";

    // キャシュ制御用に利用
    static final String EXPIRES = "Expires";
    static final String CACHE_CONTROL = "Cache-Control";
    static final String LAST_MODIFIED = "Last-Modified";

    // User-Agent
    static final String USER_AGENT = "User-Agent";
}
