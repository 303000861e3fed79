/*
 * Checked exception that carries a media3 format value with either a wrapped cause or a message.
 */
package unnamed;

public final class MediaException extends Exception {
    public final androidx.media3.common.b format;

    public MediaException(Exception exc, androidx.media3.common.b bVar) {
        super(exc);
        this.format = bVar;
    }

    public MediaException(String str, androidx.media3.common.b bVar) {
        super(str);
        this.format = bVar;
    }
}
