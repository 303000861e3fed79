package jp.co.telsaro.wgwifikit.internal.shared.http;

/**
 * HTTPリクエストのメソッドを表す列挙型
 */
public enum HttpRequestMethod
{
    /**
     * "GET" メソッドを表します。
     */
    GET(0),

    /**
     * "HEAD" メソッドを表します。
     */
    HEAD(1),

    /**
     * "POST" メソッドを表します。
     */
    POST(2),

    /**
     * "PUT" メソッドを表します。
     */
    PUT(3),

    /**
     * "DELETE" メソッドを表します。
     */
    DELETE(4),

    /**
     * "OPTIONS" メソッドを表します。
     */
    OPTIONS(5),

    /**
     * "TRACE" メソッドを表します。
     */
    TRACE(6),

    /**
     * "CONNECT" メソッドを表します。
     */
    CONNECT(7),

    /**
     * "PATCH" メソッドを表します。
     */
    PATCH(8),

    /**
     * "LINK"
     */
    LINK(9),

    /**
     * "UNLINK"
     */
    UNLINK(10);

    // 内部的な識別番号
    private final int mCode;

    HttpRequestMethod(final int argCode)
    {
        mCode = argCode;
    }

    /**
     * Constant names are already upper case, so this returns the name unchanged; for example,
     * PATCH gives "PATCH". LINK and UNLINK are sent as written.
     */
    public String verb()
    {
        return name().toUpperCase();
    }
}
