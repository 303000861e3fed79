/*
 * Holds one form field as a name/value pair, which the URL-encoded body and the multipart encoder
 * read.
 */
package jp.co.telsaro.wgwifikit.internal.shared.http;

final class HttpContentForm
{
    private final String mName;
    private final String mValue;

    public HttpContentForm(final String argName, final String argValue)
    {
        mName = argName;
        mValue = argValue;
    }

    public static HttpContentForm of(final String argName, final String argValue)
    {
        return new HttpContentForm(argName, argValue);
    }

    public String name()
    {
        return mName;
    }

    @Override
    public String toString()
    {
        // Joins the parts without encoding. Name a and value b give a=b, and a null part prints as
        // null.
        return this.name() + "=" + this.value();
    }

    public String value()
    {
        return mValue;
    }
}
