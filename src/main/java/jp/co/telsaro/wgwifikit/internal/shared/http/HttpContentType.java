/*
 * Names the body kinds a request can carry. HttpRequest.Builder and HttpRequestBody switch on
 * these kinds to choose the Content-Type and the encoding, and NONE means no body.
 */
package jp.co.telsaro.wgwifikit.internal.shared.http;

enum HttpContentType
{
    /**
     * コンテント無し
     */
    NONE(0),

    /**
     * フォーム利用
     */
    FORM_URL_ENCODE(1),

    /**
     * マルチパート利用
     */
    FORM_MULTI_PART(2),

    /**
     * JSON利用
     */
    JSON(3);

    // 内部的な識別番号
    private final int mCode;

    HttpContentType(final int argCode)
    {
        mCode = argCode;
    }
}
