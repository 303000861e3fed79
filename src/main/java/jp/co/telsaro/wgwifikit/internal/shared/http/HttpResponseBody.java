/*
 * Holds raw response body bytes together with the charset used to decode them. contentsText()
 * decodes on each call, and toString() turns null contents or a decoding exception into an empty
 * string.
 */
package jp.co.telsaro.wgwifikit.internal.shared.http;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * HTTPレスポンスボディ
 */
public final class HttpResponseBody {
    private final Charset mCharset;
    private final byte[] mContents;

    public HttpResponseBody(final Charset charset, final byte[] contents) {
        // A null charset falls back to the JVM default, so mCharset is never null when
        // contentsText() decodes.
        mCharset = (charset == null ? Charset.defaultCharset() : charset);
        // The array is stored and later returned by contents() without copying, so a caller's
        // changes show up in later decodes.
        mContents = contents;
    }

    /**
     * コンテント文字列を取得
     *
     * @return コンテント文字列
     * @throws UnsupportedEncodingException
     */
    public String contentsText() throws UnsupportedEncodingException {
        // No bytes means no text: the result is null rather than an empty string.
        if (mContents == null) {
            return null;
        }
        return new String(mContents, mCharset);
    }

    /**
     * コンテント本体バイト配列を取得
     *
     * @return コンテント本体バイト配列
     */
    public byte[] contents() {
        return mContents;
    }

    @Override
    public String toString() {
        String contents = "";
        try {
            contents = contentsText();
            if (contents == null) {
                contents = "";
            }
        } catch (UnsupportedEncodingException e) {
        }
        return contents;
    }
}
