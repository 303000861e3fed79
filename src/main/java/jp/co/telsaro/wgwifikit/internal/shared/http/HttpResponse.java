/*
 * Immutable HTTP response value (URL, status, header, body), a Builder that assembles it field by
 * field, and an interface for readers that parse one from a stream. A reader sets the URL and a
 * starting charset on the Builder, then the status code, headers and body bytes. charsetFromField
 * can replace that charset when a header carries a Content-Type charset. build() turns the code
 * into an HttpResponseStatus and wraps the bytes and the charset in an HttpResponseBody.
 */
package jp.co.telsaro.wgwifikit.internal.shared.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

/**
 * HTTPレスポンス
 * RFC 2616, RFC1945
 */
public final class HttpResponse {

    /**
     * Set once in the constructor; the getters hand out these same instances, so the header and
     * body objects are shared with callers.
     */
    private final URL mURL;
    private final HttpResponseStatus mStatus;
    private final HttpResponseHeader mHeader;
    private final HttpResponseBody mBody;

    /**
     * No argument is checked here; header and body must be non-null for toString() to work.
     */
    public HttpResponse(final URL url, final HttpResponseStatus status, final HttpResponseHeader header, final HttpResponseBody body) {
        mURL = url;
        mStatus = status;
        mHeader = header;
        mBody = body;
    }

    @Override
    public String toString() {
        // Status and URL are left out; the body part is the decoded text from
        // HttpResponseBody.toString(), which is empty when there are no bytes.
        return "HttpResponse" + ": header=[" + mHeader.toString() + "], body=[" + mBody.toString() + "]";
    }

    public HttpResponseBody body() {
        return mBody;
    }

    public HttpResponseHeader header() {
        return mHeader;
    }

    public HttpResponseStatus status() {
        return mStatus;
    }

    public URL url() {
        return mURL;
    }

    /**
     * HTTPレスポンスヘッダ
     */
    public static final class HttpResponseHeader extends HttpHeader {
        public HttpResponseHeader() {
            super();
        }

        public HttpResponseHeader(Map<String, List<String>> header) {
            super(header);
        }

        /**
         * Returns every Set-Cookie value, since a response may send several; location() asks for
         * only one value.
         */
        public List<String> cookie() {
            return values("Set-Cookie");
        }

        public String location() {
            return value("Location");
        }
    }

    /**
     * HttpResponse Builderクラス
     */
    public static final class Builder {

        private URL mURL;
        /**
         * Stays -1 unless code() is called; HttpResponseStatus.ofCode(-1) matches no constant, so
         * build() then throws IllegalArgumentException.
         */
        private int mCode = -1;
        /**
         * Used unless charset() or a Content-Type charset seen by charsetFromField replaces it.
         */
        private Charset mCharset = Charset.forName("UTF-8");
        private final HttpResponseHeader mHeader = new HttpResponseHeader();
        private byte[] mBody;

        /**
         * Only the URL is checked here. A body left unset becomes an HttpResponseBody with null
         * contents. A code with no HttpResponseStatus constant makes ofCode throw
         * IllegalArgumentException.
         */
        public HttpResponse build() {
            if (mURL == null) {
                throw new IllegalStateException("url should not be null.");
            }
            return new HttpResponse(mURL, HttpResponseStatus.ofCode(mCode), mHeader,
                    new HttpResponseBody(mCharset, mBody));
        }

        /**
         * Only a Content-Type key is used, compared without case. The charset token is
         * lower-cased, stripped of quotes, cut at ';' or a space, and upper-cased. Example:
         * 'text/html; charset="Shift_JIS";' yields 'SHIFT_JIS', which is applied if the JVM
         * supports it. An unsupported name leaves the current charset unchanged.
         */
        public Builder charsetFromField(String key, String value) {
            //例： String key:Content-Type,value:text/html; charset=Shift_JIS
            if (key.toLowerCase().equals("Content-Type".toLowerCase())) {
                int charsetIndex = value.toLowerCase().indexOf("charset=");
                if (charsetIndex > -1) {
                    String charsetArray[] = value.toLowerCase().substring(charsetIndex).
                            replace("charset=", "").replace("\"", "").replace(";", " ").split(" ");
                    String charset = "";
                    if (charsetArray.length > 0) {
                        if (Charset.isSupported(charsetArray[0].toUpperCase())) {
                            charset = charsetArray[0].toUpperCase();
                        }
                    }
                    if (!charset.isEmpty()) {
                        this.charset(Charset.forName(charset));
                    }
                }
            }
            return this;
        }

        /**
         * Entries with a null key are skipped; every other entry's whole value list goes to put,
         * whereas addHeader adds a single value.
         */
        public Builder header(Map<String, List<String>> header) {
            for (Map.Entry<String, List<String>> entry : header.entrySet()) {
                if (entry.getKey() == null) {
                    continue;
                }
                mHeader.put(entry.getKey(), entry.getValue());
            }
            return this;
        }

        public Builder addHeader(final String key, final String value) {
            mHeader.add(key, value);
            return this;
        }

        public Builder body(final byte[] body) {
            mBody = body;
            return this;
        }

        public Builder charset(final Charset charset) {
            mCharset = charset;
            return this;
        }

        public Builder code(final int code) {
            mCode = code;
            return this;
        }

        public Builder url(URL url) {
            mURL = url;
            return this;
        }
    }

    /**
     * HTTPレスポンス読み込み実装インターフェース
     */
    public interface Reader {
        /**
         * Implementations turn a raw response stream into an HttpResponse, using charset as the
         * starting body charset.
         */
        HttpResponse read(InputStream stream, Charset charset) throws IOException;
    }
}
