/*
 * Describes one outgoing HTTP request: URL, timeout, redirect flag, charset, method, headers and
 * an optional body, put together through the nested Builder. The json, formURLEncoded and
 * formMultiPart calls each pick the body kind and clear the fields and attachments collected so
 * far, so they must come before form and attachment calls. build turns the chosen kind into an
 * HttpRequestBody, adds a Content-Type header that carries the charset, and copies the headers
 * into an HttpRequestHeader. The property helpers give name/value pairs for the Content-Length,
 * Host and Connection headers.
 */
package jp.co.telsaro.wgwifikit.internal.shared.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import jp.co.telsaro.wgwifikit.internal.shared.http.encoder.BaseURLEncoder;
import jp.co.telsaro.wgwifikit.internal.shared.http.encoder.DefaultURLEncoder;

public final class HttpRequest
{

    /**
     * 30 * 1000 = 30000 ms, i.e. 30 seconds, used when the builder's timeout is not set.
     */
    public static final int DEFAULT_TIMEOUT_MILLISECONDS = 30 * 1000;

    private final URL mURL;
    private final int mTimeoutMilliSeconds;
    private final boolean mAllowRedirect;
    private final Charset mCharset;
    private final HttpRequestMethod mMethod;
    private final HttpRequest.HttpRequestHeader mHeader;
    private final HttpRequestBody mBody;

    public HttpRequest(URL argURL, int argTimeoutMilliSeconds, boolean argAllowRedirect, Charset argCharset, HttpRequestMethod argMethod, HttpRequest.HttpRequestHeader argHeader, HttpRequestBody argBody)
    {
        mURL = argURL;
        mTimeoutMilliSeconds = argTimeoutMilliSeconds;
        mAllowRedirect = argAllowRedirect;
        mCharset = argCharset;
        mMethod = argMethod;
        mHeader = argHeader;
        mBody = argBody;
    }

    /**
     * Content-Length 用 値を作成
     *
     * @return 作成したセット一つ
     */
    public AbstractMap.SimpleEntry<String, String> contentLengthProperty()
    {
        try
        {
            // Each call encodes the whole body just to count its bytes.
            byte[] contentData = mBody != null ? mBody.contentData() : null;
            if (contentData != null)
            {
                // The length is the byte count in the body's charset, not the character count. For
                // example, the JSON body {"a":"é"} in UTF-8 gives 10, because é takes two bytes.
                String sValue = Integer.toString(contentData.length);
                return new AbstractMap.SimpleEntry<>(Constants.CONTENT_LENGTH, sValue);
            }
        }
        catch (IOException argE)
        {

        }
        // Null means there is no body, the body encodes to null (e.g. an empty multipart), or
        // encoding threw an IOException.
        return null;
    }

    /**
     * コネクションのクローズのためにヘッダを追記する
     *
     * @return 値一つ
     */
    public AbstractMap.SimpleEntry<String, String> connectionCloseProperty()
    {
        return new AbstractMap.SimpleEntry<>(Constants.CONNECTION, "close");
    }

    /**
     * HOST 用 値を作成
     *
     * @return 作成したセット一つ
     */
    public AbstractMap.SimpleEntry<String, String> hostProperty()
    {
        AbstractMap.SimpleEntry<String, Integer> hostProperty = hostPropertyValue();
        StringBuilder hostValue = new StringBuilder();
        hostValue.append(hostProperty.getKey());
        hostValue.append(":");
        hostValue.append(hostProperty.getValue());
        return new AbstractMap.SimpleEntry<>(Constants.HOST, hostValue.toString());
    }

    public AbstractMap.SimpleEntry<String, Integer> hostPropertyValue()
    {
        String host = url().getHost();
        int port = url().getPort();
        // getPort returns -1 when the URL names no port, and the protocol's default port is used
        // instead.
        if (port < 0)
        {
            port = url().getDefaultPort();
            if (port < 0)
            {
                // Used only when the protocol has no default port: http gives 80, and any other
                // protocol gives 443.
                if ("http".equals(url().getProtocol()))
                {
                    port = 80;
                }
                else
                {
                    port = 443;
                }
            }
        }

        return new AbstractMap.SimpleEntry<>(host, port);
    }

    @Override
    public String toString()
    {
        String body = (mBody != null) ? mBody.toString() : "";
        // Needs a non-null header, which build always supplies.
        return HttpRequest.class.getSimpleName() + ": header=[" + mHeader.toString() + "], body=[" + body + "]";
    }

    public boolean allowRedirect()
    {
        return mAllowRedirect;
    }

    public HttpRequestBody body()
    {
        return mBody;
    }

    public Charset charset()
    {
        return mCharset;
    }

    public HttpRequest.HttpRequestHeader header()
    {
        return mHeader;
    }

    public HttpRequestMethod method()
    {
        return mMethod;
    }

    public int timeoutMilliSeconds()
    {
        return mTimeoutMilliSeconds;
    }

    public URL url()
    {
        return mURL;
    }

    /**
     * 送信処理用のライターオブジェクト
     */
    public interface Writer
    {
        void write(final HttpRequest argRequest, final OutputStream argOutStream) throws IOException;
    }

    public static final class Builder
    {
        private URL mURL;
        /**
         * Starts at 30000 ms. Redirects are off, the charset is UTF-8, the method is GET and there
         * is no body kind until one is chosen.
         */
        private int mTimeoutMilliSeconds = DEFAULT_TIMEOUT_MILLISECONDS;
        private boolean mAllowRedirect = false;
        private HttpContentType mContentType = HttpContentType.NONE;
        private String mContentText;
        private final Map<String, List<String>> mHeaders = new LinkedHashMap<>();
        private Charset mCharset = Charset.forName("UTF-8");
        private HttpRequestMethod mMethod = HttpRequestMethod.GET;
        private List<HttpContentForm> mForms = new ArrayList<>();
        private List<HttpContentMultiPart.Attachment> mAttachments = new ArrayList<>();

        /**
         * Created for the starting UTF-8 charset. json and formMultiPart recreate it for their
         * charset, and formURLEncoded takes the caller's encoder.
         */
        private BaseURLEncoder mURLEncoder = new DefaultURLEncoder(mCharset);

        public HttpRequest build()
        {
            // The URL is the only required setting.
            if (mURL == null)
            {
                throw new IllegalStateException("url should not be null.");
            }

            // 送信するMIMEの値を設定
            List<String> contentType = new ArrayList<>();
            HttpRequestBody body = null;
            // NONE gives no body and no Content-Type header.
            switch (mContentType)
            {
                case JSON:
                {
                    // A JSON kind with null text still gets a Content-Type header, but no body.
                    body = (mContentText != null) ? HttpRequestBody.json(mCharset, mContentText) : null;
                    contentType.add(Constants.CONTENT_TYPE_JSON);
                    break;
                }
                case FORM_URL_ENCODE:
                {
                    // An empty field list still gives a body that encodes to zero bytes, so
                    // Content-Length becomes 0.
                    body = HttpRequestBody.formURLEncoded(mCharset, mForms, mURLEncoder);
                    contentType.add(Constants.CONTENT_TYPE_FORM_URL_ENCODE);
                    break;
                }

                case FORM_MULTI_PART:
                {
                    // Each build makes a new random boundary wrapped in asterisks, and the same
                    // value goes into the body and the header parameter.
                    String boundary = "****" + UUID.randomUUID().toString() + "****";
                    // The builder's own lists are handed over by reference, and the constructors
                    // store them as given. Adding fields or switching the body kind on this
                    // builder after build therefore changes the earlier request's body.
                    body = HttpRequestBody.formMultipart(mCharset, new HttpContentMultiPart(boundary, mForms, mAttachments));

                    contentType.add(Constants.CONTENT_TYPE_FORM_MULTI_PART);
                    contentType.add("boundary=" + boundary);
                    break;
                }

                default:
                    break;
            }

            if (!contentType.isEmpty())
            {
                // The charset always comes last. For multipart the values are
                // [multipart/form-data, boundary=..., charset=UTF-8], which HttpHeader.value joins
                // with "; " into one Content-Type line.
                contentType.add(Constants.CHARSET + "=" + mCharset.name());
                // Replaces any Content-Type the caller set under this exact name. A differently
                // cased name would remain as a second entry.
                header(Constants.CONTENT_TYPE, contentType);
            }

            // The header map is copied here, so header calls made on the builder afterwards do not
            // reach this request.
            return new HttpRequest(mURL, mTimeoutMilliSeconds, mAllowRedirect, mCharset, mMethod, new HttpRequestHeader(mHeaders), body);
        }

        public HttpRequest.Builder form(final Map<String, String> argForms)
        {
            // Adds the entries in the map's iteration order. It appends and does not replace, so
            // repeated names are kept twice.
            for (Map.Entry<String, String> one : argForms.entrySet())
            {
                mForms.add(HttpContentForm.of(one.getKey(), one.getValue()));
            }
            return this;
        }

        /**
         * フォーム送信を開始する
         *
         * @param argCharset 文字コード
         * @param argMethod  リクエストのメソッド
         * @return 自信のオブジェクト
         */
        public HttpRequest.Builder formMultiPart(final Charset argCharset, final HttpRequestMethod argMethod)
        {
            // Switches to multipart and empties the fields and attachments, so call it before form
            // and attachment.
            mContentType = HttpContentType.FORM_MULTI_PART;
            mContentText = null;
            mCharset = argCharset;
            mMethod = argMethod;
            mURLEncoder = new DefaultURLEncoder(mCharset);
            mForms.clear();
            mAttachments.clear();

            return this;
        }

        public HttpRequest.Builder formURLEncoded(final Charset argCharset, final HttpRequestMethod argMethod, final BaseURLEncoder argURLEncoder)
        {
            mContentType = HttpContentType.FORM_URL_ENCODE;
            mContentText = null;
            mCharset = argCharset;
            mMethod = argMethod;
            // The caller's encoder is applied to every name and value. A null encoder makes the
            // body encode to null.
            mURLEncoder = argURLEncoder;
            mForms.clear();
            mAttachments.clear();

            return this;
        }

        public HttpRequest.Builder header(final String argKey, final String argValue)
        {
            return header(argKey, Collections.singletonList(argValue));
        }

        public HttpRequest.Builder header(final String argKey, final List<String> argValue)
        {
            // Replaces any earlier list under this exact name instead of appending to it.
            mHeaders.put(argKey, argValue);
            return this;
        }

        public HttpRequest.Builder form(final String argKey, final String argValue)
        {
            mForms.add(HttpContentForm.of(argKey, argValue));
            return this;
        }

        public HttpRequest.Builder allowRedirect(boolean argAllowRedirect)
        {
            mAllowRedirect = argAllowRedirect;
            return this;
        }

        public HttpRequest.Builder attachment(final String argKey, final String argName, final byte[] argData)
        {
            // Attachments are stored whatever the body kind, but only the multipart kind writes
            // them.
            mAttachments.add(new HttpContentMultiPart.Attachment(argKey, argName, argData));
            return this;
        }

        /**
         * JSON送信を開始する
         *
         * @param argJsonData 送出するJSON文字列
         * @param argCharset  文字コード
         * @param argMethod   リクエストのメソッド
         * @return 自信のオブジェクト
         */
        public HttpRequest.Builder json(final Charset argCharset, final HttpRequestMethod argMethod, final String argJsonData)
        {
            mContentType = HttpContentType.JSON;
            mContentText = argJsonData;
            mCharset = argCharset;
            mMethod = argMethod;
            mURLEncoder = new DefaultURLEncoder(mCharset);
            mForms.clear();
            mAttachments.clear();

            return this;
        }

        public HttpRequest.Builder cookies(final List<String> argCookies)
        {
            // Sets all cookies as one Cookie list and replaces earlier cookies. HttpHeader.value
            // joins them with "; ".
            return header(Constants.COOKIE, argCookies);
        }

        public HttpRequest.Builder method(HttpRequestMethod argHttpMethod)
        {
            mMethod = argHttpMethod;
            return this;
        }

        public HttpRequest.Builder timeoutMilliSeconds(final int argTimeoutMilliSeconds)
        {
            mTimeoutMilliSeconds = argTimeoutMilliSeconds;
            return this;
        }

        public HttpRequest.Builder url(URL argURL)
        {
            mURL = argURL;
            return this;
        }

        public HttpRequest.Builder userAgent(final String argUserAgent)
        {
            // A null agent leaves any existing User-Agent header unchanged.
            if (argUserAgent == null)
            {
                return this;
            }
            else
            {
                return header(Constants.USER_AGENT, argUserAgent);
            }
        }
    }

    /**
     * Header container for a built request. Its public constructor copies the given map as
     * HttpHeader does.
     */
    public static final class HttpRequestHeader extends HttpHeader
    {
        public HttpRequestHeader(Map<String, List<String>> argFields)
        {
            super(argFields);
        }
    }

}
