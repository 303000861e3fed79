/*
 * Builds a multipart/form-data body from text fields and binary attachments, split by a boundary
 * the caller supplies. contentData writes every field first and then every attachment. Each part
 * starts with two dashes, the boundary and a CRLF, and a closing delimiter ends the body. The
 * nested encoders render each part's headers as text in the given charset, while attachment bytes
 * are copied raw. The boundary must match the one in the Content-Type header, and
 * HttpRequest.Builder passes the same value to both.
 */
package jp.co.telsaro.wgwifikit.internal.shared.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import jp.co.telsaro.wgwifikit.internal.shared.encode.Encoder;

final class HttpContentMultiPart
{

    private static final String NEW_LINE = "\r\n";

    private final String mBoundary;
    private final List<HttpContentForm> mForms;
    private final List<HttpContentMultiPart.Attachment> mAttachments;

    HttpContentMultiPart(String argBoundary, List<HttpContentForm> argForms, List<Attachment> argAttachments)
    {
        mBoundary = argBoundary;
        mForms = argForms;
        // A null attachment list becomes an empty one so contentData can iterate over it. Forms
        // get no such default, so the form list must be non-null, because contentData calls
        // isEmpty on it.
        mAttachments = argAttachments == null ? new ArrayList<>() : argAttachments;
    }

    byte[] contentData(Charset argCharset) throws IOException
    {
        // With no fields and no attachments there is no body at all, not even a closing delimiter.
        // HttpRequest.contentLengthProperty then returns null.
        if (mForms.isEmpty() && mAttachments.isEmpty())
        {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            // Delimiter lines are the boundary with two leading dashes. For boundary B the line is
            // --B.
            final String boundary = "--" + mBoundary;
            HttpContentMultiPart.FormEncoder formEncoder = new HttpContentMultiPart.FormEncoder();
            for (HttpContentForm form : mForms)
            {
                String formData = formEncoder.encode(form);
                if (formData == null)
                {
                    // The encoders return null only for null entries, and those entries are
                    // skipped without a delimiter.
                    continue;
                }
                out.write(boundary.getBytes(argCharset));
                out.write(NEW_LINE.getBytes(argCharset));
                // The field text already ends with a CRLF after its value, so the next delimiter
                // starts on a fresh line.
                out.write(formData.getBytes(argCharset));
            }

            HttpContentMultiPart.AttachmentEncoder attachmentEncoder = new HttpContentMultiPart.AttachmentEncoder();
            for (HttpContentMultiPart.Attachment attachment : mAttachments)
            {
                String formData = attachmentEncoder.encode(attachment);
                if (formData == null)
                {
                    continue;
                }
                out.write(boundary.getBytes(argCharset));
                out.write(NEW_LINE.getBytes(argCharset));
                out.write(formData.getBytes(argCharset));
                // The attachment headers end with their own CRLF, so this second CRLF makes the
                // blank line between the part headers and the data.
                out.write(NEW_LINE.getBytes(argCharset));
                // Data bytes are written as they are and are not re-encoded with the charset. The
                // data must be non-null.
                out.write(attachment.data(), 0, attachment.data().length);
                out.write(NEW_LINE.getBytes(argCharset));
            }
            // The closing delimiter is the boundary with two dashes on each side and a CRLF, e.g.
            // --B-- for boundary B.
            out.write((boundary + "--" + NEW_LINE).getBytes(argCharset));

            return out.toByteArray();
        }
        finally
        {
            try
            {
                // Closing a ByteArrayOutputStream has no effect, and any exception from close is
                // ignored.
                out.close();
            }
            catch (IOException e)
            {

            }
        }
    }

    /**
     * One file part: the field name, the file name placed in filename, and the bytes sent as
     * octet-stream.
     */
    public static final class Attachment
    {
        private final String mName;
        private final String mFile;
        private final byte[] mData;

        Attachment(String argName, String argFile, byte[] argData)
        {
            mName = argName;
            mFile = argFile;
            mData = argData;
        }

        public byte[] data()
        {
            return mData;
        }

        public String file()
        {
            return mFile;
        }

        public String name()
        {
            return mName;
        }

    }

    /**
     * Renders only the header lines of an attachment part, while contentData appends the bytes
     * itself.
     */
    static final class AttachmentEncoder extends Encoder<HttpContentMultiPart.Attachment, String>
    {
        /**
         * Stringからオブジェクトを作成します。
         *
         * @param argString エンコードされた文字列
         * @return 作成したオブジェクト
         */
        @Override
        public Attachment decode(String argString) 
        {
            // Encoding works one way only. Any non-null string throws
            // UnsupportedOperationException, and null gives null.
            if (argString != null)
            {
                throw new UnsupportedOperationException(AttachmentEncoder.class.getSimpleName() + "/decode()");
            }
            return null;
        }

        @Override
        public String encode(Attachment argInstance) 
        {
            if (argInstance == null)
            {
                return null;
            }

            // For name photo and file a.jpg this gives Content-Disposition: form-data;
            // name="photo"; filename="a.jpg", then Content-Type: application/octet-stream, then
            // Content-Transfer-Encoding: binary, each line ending in a CRLF.
            return String.format("%s: %s; name=\"%s\"; filename=\"%s\"" + NEW_LINE + "%s: %s" + NEW_LINE + "%s: binary" + NEW_LINE, Constants.CONTENT_DISPOSITION, Constants.FORM_DATA, argInstance.name(), argInstance.file(), Constants.CONTENT_TYPE, Constants.CONTENT_TYPE_OCTET_STREAM, Constants.CONTENT_TRANSFER_ENCODING);
        }
    }

    /**
     * Renders a complete text-field part, with its headers, a blank line and the value.
     */
    static final class FormEncoder extends Encoder<HttpContentForm, String>
    {
        /**
         * Stringからオブジェクトを作成します。
         *
         * @param argString エンコードされた文字列
         * @return 作成したオブジェクト
         */
        @Override
        public HttpContentForm decode(String argString) 
        {
            if (argString != null)
            {
                throw new UnsupportedOperationException(FormEncoder.class.getSimpleName() + "/decode()");
            }
            return null;
        }

        @Override
        public String encode(HttpContentForm argInstance) 
        {
            if (argInstance == null)
            {
                return null;
            }

            // For name k and value v this gives Content-Disposition: form-data; name="k", then
            // Content-Type: text/plain, then a blank line, then v and a CRLF.
            return String.format("%s: %s; name=\"%s\"" + NEW_LINE + "%s: %s" + NEW_LINE + NEW_LINE + "%s" + NEW_LINE, Constants.CONTENT_DISPOSITION, Constants.FORM_DATA, argInstance.name(), Constants.CONTENT_TYPE, Constants.CONTENT_TYPE_PLAIN_TEXT, argInstance.value());
        }
    }

}
