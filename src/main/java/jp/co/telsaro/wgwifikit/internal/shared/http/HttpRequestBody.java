/*
 * Holds one of three body kinds, JSON text, URL-encoded form fields or a multipart form, and turns
 * it into bytes when asked. Each static factory fills only the fields its kind uses and leaves the
 * rest null, and contentData and toString switch on the kind to read them. contentData encodes the
 * body afresh in the stored charset on every call, including each call from
 * HttpRequest.contentLengthProperty.
 */
package jp.co.telsaro.wgwifikit.internal.shared.http;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

import jp.co.telsaro.wgwifikit.internal.shared.http.encoder.BaseURLEncoder;

public final class HttpRequestBody
{

    private final HttpContentType mContentType;
    private final Charset mContentCharset;
    private final String mContentText;
    private final List<HttpContentForm> mForms;
    private final HttpContentMultiPart mMultiPart;
    private final BaseURLEncoder mURLEncoder;

    /**
     * Text constructor, used by the JSON factory.
     */
    private HttpRequestBody(final HttpContentType argContentType, final Charset argContentCharset, final String argContentText)
    {
        mContentType = argContentType;
        mContentCharset = argContentCharset;
        mContentText = argContentText;
        mForms = null;
        mMultiPart = null;
        mURLEncoder = null;
    }

    /**
     * Form constructor. The field list is stored as given.
     */
    private HttpRequestBody(final HttpContentType argContentType, final Charset argContentCharset, final List<HttpContentForm> argForms, final BaseURLEncoder argURLEncoder)
    {
        mContentType = argContentType;
        mContentCharset = argContentCharset;
        mContentText = null;
        mForms = argForms;
        mMultiPart = null;
        mURLEncoder = argURLEncoder;
    }

    private HttpRequestBody(final HttpContentType argContentType, final Charset argContentCharset, final HttpContentMultiPart argMultiPart)
    {
        mContentType = argContentType;
        mContentCharset = argContentCharset;
        mContentText = null;
        mForms = null;
        mMultiPart = argMultiPart;
        mURLEncoder = null;
    }

    public static HttpRequestBody formURLEncoded(final Charset argCharset, final List<HttpContentForm> argForms, final BaseURLEncoder argURLEncoder)
    {
        return new HttpRequestBody(HttpContentType.FORM_URL_ENCODE, argCharset, argForms, argURLEncoder);
    }

    public static HttpRequestBody formMultipart(final Charset argCharset, final HttpContentMultiPart argMultiPart)
    {
        return new HttpRequestBody(HttpContentType.FORM_MULTI_PART, argCharset, argMultiPart);
    }

    public static HttpRequestBody json(final Charset argCharset, final String argText)
    {
        return new HttpRequestBody(HttpContentType.JSON, argCharset, argText);
    }

    public byte[] contentData() throws IOException
    {
        // The factories never create the NONE kind, which would fall through to default and give
        // null.
        switch (mContentType)
        {
            case JSON:
                if (mContentText != null)
                {
                    // The text is encoded in the stored charset. Null text gives null, not an
                    // empty array.
                    return mContentText.getBytes(mContentCharset);
                }
                break;

            case FORM_URL_ENCODE:
                // Needs both the field list and the encoder. Without either the result is null,
                // which means no body.
                if (mForms != null && mURLEncoder != null)
                {
                    StringBuilder builder = new StringBuilder();
                    for (HttpContentForm one : mForms)
                    {
                        // Fields a=1 and b=2 give a=1&b=2. Names and values go through the
                        // encoder, but the = and & separators do not.
                        builder.append((builder.length() > 0) ? "&" : "");
                        builder.append(mURLEncoder.encode(one.name()));
                        builder.append("=");
                        builder.append(mURLEncoder.encode(one.value()));
                    }
                    // Zero fields give an empty array, not null.
                    return builder.toString().getBytes(mContentCharset);
                }
                break;

            case FORM_MULTI_PART:
                if (mMultiPart != null)
                {
                    // Returns null when the multipart has no fields and no attachments.
                    return mMultiPart.contentData(mContentCharset);
                }
                break;

            default:
                break;
        }
        return null;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        switch (mContentType)
        {
            case JSON:
                if (mContentText != null)
                {
                    builder.append(mContentText);
                }
                break;

            case FORM_URL_ENCODE:
                if (mForms != null)
                {
                    for (HttpContentForm one : mForms)
                    {
                        builder.append((builder.length() > 0) ? ", " : "");
                        // Unlike contentData, this shows values without URL encoding, e.g. a=1,
                        // b=x y.
                        builder.append(one.toString());
                    }
                }
                break;

            case FORM_MULTI_PART:
                if (mMultiPart != null)
                {
                    // HttpContentMultiPart does not override toString, so this shows
                    // Object.toString, the class name and hash, and not the parts.
                    builder.append(mMultiPart.toString());
                }
                break;

            default:
                break;
        }
        return builder.toString();
    }
}
