/*
 * Reads a connection's entire response body into memory and decodes it as UTF-8. The connection
 * field must be set before readBodyAsString is called. It returns null if getInputStream or close
 * throws, which for HttpURLConnection includes error statuses of 400 and above.
 */
package jp.co.lorrara.networkreachability.throughput.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

import jp.co.lorrara.networkreachability.utils.Logger2;

public final class ResponseReader {
    public HttpURLConnection connection = null;

    public final String readBodyAsString() {
        try {
            InputStream inputStream = connection.getInputStream();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[256];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read < 0) {
                        break;
                    } else if (read > 0) {
                        byteArrayOutputStream.write(buffer, 0, read);
                    }
                }
            } catch (Exception e) {
                Logger2.logError("StringUtils", e.toString());
            }
            String body = null;
            try {
                body = byteArrayOutputStream.toString("UTF-8");
            } catch (UnsupportedEncodingException ignored) {
            }
            inputStream.close();
            return body;
        } catch (IOException ignored) {
            return null;
        }
    }
}
