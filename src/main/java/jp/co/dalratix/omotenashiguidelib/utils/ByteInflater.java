package jp.co.dalratix.omotenashiguidelib.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * 圧縮（deflate）されて保存されたリソースの展開
 */
public class ByteInflater {

    public static byte[] inflate(byte[] compressed) throws IOException {
        final Inflater inflater = new Inflater();
        inflater.setInput(compressed);
        final ByteArrayOutputStream out = new ByteArrayOutputStream(compressed.length * 2);
        final byte[] buffer = new byte[4096];
        try {
            while (!inflater.finished()) {
                final int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new IOException("truncated deflate data");
                }
                out.write(buffer, 0, n);
            }
        } catch (DataFormatException e) {
            throw new IOException(e);
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    /** "ja" や "zh-TW" のような言語コードからロケールを作る */
    public static Locale toLocale(String code) {
        return Locale.forLanguageTag(code.replace('_', '-'));
    }
}
