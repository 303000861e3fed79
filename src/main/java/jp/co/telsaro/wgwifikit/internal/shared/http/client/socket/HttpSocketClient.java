/*
 * Sends an HTTP/1.1 request over a plain or TLS java.net.Socket and parses the reply. send()
 * resolves the host and port, gets a socket from the HttpConnection factory, and connects it with
 * the request timeout. It then lets Writer serialize the request line, headers and body, flushes,
 * and hands the input stream to Reader. Reader reads to end of stream, finds the blank line that
 * ends the headers, parses the status and headers, and keeps the remaining bytes as the body.
 */
package jp.co.telsaro.wgwifikit.internal.shared.http.client.socket;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import jp.co.telsaro.wgwifikit.internal.shared.http.HttpRequest;
import jp.co.telsaro.wgwifikit.internal.shared.http.HttpRequestBody;
import jp.co.telsaro.wgwifikit.internal.shared.http.HttpResponse;
import jp.co.telsaro.wgwifikit.internal.shared.http.client.BaseHttpClient;
import jp.co.telsaro.wgwifikit.internal.shared.http.client.HttpConnection;

/**
 * HTTPクライアント実装
 */
public final class HttpSocketClient extends BaseHttpClient<Socket> {

    /**
     * One-shot parser bound to the request URL, which becomes the response URL.
     */
    private static final class Reader implements HttpResponse.Reader {
        private final URL mURL;

        Reader(URL url) {
            mURL = url;
        }

        @Override
        public HttpResponse read(InputStream stream, Charset charset) throws IOException {
            // The passed charset is only the starting body charset; a Content-Type charset found
            // in the headers overrides it through charsetFromField.
            HttpResponse.Builder builder = new HttpResponse.Builder().url(mURL).charset(charset);
            ByteArrayOutputStream out = null;
            ByteArrayInputStream in = null;
            BufferedReader reader = null;
            try {
                out = new ByteArrayOutputStream();
                // Reads in 100 KB chunks. The loop ends only at end of stream (-1), so the whole
                // response is held in memory and the call waits until the peer closes or the read
                // fails.
                byte[] buff = new byte[102400];//100KB
                int size;
                while (true) {
                    size = stream.read(buff, 0, buff.length);
                    if (size == -1) {
                        break;
                    }
                    out.write(buff, 0, size);
                }
                out.flush();
                byte[] allTempBuff = out.toByteArray();
                //全受信データから\r\n\r\nの位置を探す
                int headerEndIndex = -1;
                // Stops at the first header terminator, either a bare LF LF or CR LF CR LF, and
                // records the index of the first body byte. Example: for 'HTTP/1.1 200
                // OK\r\n\r\nabc' the CR at index 15 matches, headerEndIndex is 19 and the body is
                // 'abc'.
                for (int i = 0; i < allTempBuff.length; i++) {
                    if (allTempBuff[i] == 0x0a) {//\n
                        if (i + 1 < allTempBuff.length) {
                            if (allTempBuff[i + 1] == 0x0a) {//\n
                                headerEndIndex = i + 2;
                                break;
                            }
                        }
                    }

                    if (allTempBuff[i] == 0x0d) {//\r
                        if (i + 3 < allTempBuff.length) {
                            if (allTempBuff[i + 1] == 0x0a &&//\n
                                    allTempBuff[i + 2] == 0x0d &&//\r
                                    allTempBuff[i + 3] == 0x0a) {//\n
                                headerEndIndex = i + 4;
                                break;
                            }
                        }
                    }
                }
                // This also covers an empty stream: the scan never runs and the index stays -1.
                if (headerEndIndex < 0) {
                    throw new IOException("not found End of HTTP Response Header.");
                }
                in = new ByteArrayInputStream(out.toByteArray());

                // Header text is decoded as UTF-8 whatever the charset argument is; readLine
                // accepts LF, CR or CRLF endings, so both terminator forms end at an empty line.
                reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                while (true) {
                    line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    // Any line starting with HTTP/ sets the code, and a later one overwrites an
                    // earlier one. The code is the second space-separated token, for example 401
                    // from 'HTTP/1.1 401 Unauthorized'.
                    if (line.startsWith("HTTP/")) {//例:HTTP/1.1 401 Unauthorized
                        String[] kv = line.split(" ");
                        if (kv.length < 2) {
                            throw new IOException("empty HTTP status code.");
                        }
                        // Integer.valueOf throws an unchecked NumberFormatException for a
                        // non-numeric token.
                        int code = Integer.valueOf(kv[1]);
                        // A code inside 100–599 with no HttpResponseStatus constant, such as 100,
                        // passes this check but makes build() throw IllegalArgumentException.
                        if (code < 100 || code > 599) {
                            throw new IOException("Illegal HTTP status code [" + code + "].");
                        }
                        builder.code(code);
                        continue;
                    }
                    // The first empty line ends the header block; nothing after it is parsed as
                    // text.
                    if (line.isEmpty()) {
                        break;
                    }

                    //値にコロンを含む場合(URL等)があるため、最初のコロンでのみ分割する
                    String[] header = line.split(":", 2);
                    // A line without a colon is ignored rather than treated as an error.
                    if (header.length < 2) {
                        continue;
                    }

                    final String key = header[0].trim();
                    final String value = header[1].trim();
                    // Each header is added as a single value, then checked for a Content-Type
                    // charset that replaces the current body charset.
                    builder.addHeader(key, value);
                    builder.charsetFromField(key, value);
                }

                //byte[]から\r\n\r\n までを消してBodyを生成する
                byte[] allByte = allTempBuff;
                // The body is taken from the raw bytes after the terminator, so the UTF-8 decode
                // of the headers does not alter it.
                byte[] bodyByte = Arrays.copyOfRange(allByte, headerEndIndex, allByte.length);
                builder.body(bodyByte);

                return builder.build();
            } finally {
                // Only the in-memory streams and the reader made here are closed; the socket's
                // input stream is not.
                close(out);
                close(in);
                close(reader);
            }
        }
    }

    /**
     * Writes, in order: the request line, the host header, each request header, the connection
     * header, an optional Content-Length, a blank line, then the raw body bytes.
     */
    private static final class Writer implements HttpRequest.Writer {
        @Override
        public void write(final HttpRequest request, final OutputStream stream) throws IOException {
            String path = request.url().getPath();
            if (path == null || path.length() < 1) {
                path = "/";
            }
            final String query = request.url().getQuery();
            if (query != null) {
                path = path + "?" + query;
            }

            StringBuilder header = new StringBuilder();
            header.append(request.method().verb());
            header.append(" ");
            header.append(path);
            header.append(" HTTP/1.1");
            header.append("\r\n");
            // The host line comes from the request's own property and is written first after the
            // request line.
            final AbstractMap.SimpleEntry<String, String> hostProperty = request.hostProperty();
            header.append(hostProperty.getKey());
            header.append(": ");
            header.append(hostProperty.getValue());
            header.append("\r\n");
            for (Map.Entry<String, List<String>> e : request.header().entrySet()) {
                // Each key is written once, with the string value() returns for it, rather than
                // one line per element of the entry's list.
                String value = request.header().value(e.getKey());
                header.append(e.getKey() + ": " + value + "\r\n");
            }
            final AbstractMap.SimpleEntry<String, String> connectionCloseProperty = request.connectionCloseProperty();
            header.append(connectionCloseProperty.getKey());
            header.append(": ");
            header.append(connectionCloseProperty.getValue());
            header.append("\r\n");
            //コンテントサイズがある場合のみ、Content-Lengthヘッダを付加
            HttpRequestBody body = request.body();
            final AbstractMap.SimpleEntry<String, String> contentLengthProperty = request.contentLengthProperty();
            // The request decides presence: a null property means no Content-Length line at all.
            if (contentLengthProperty != null) {
                header.append(contentLengthProperty.getKey());
                header.append(": ");
                header.append(contentLengthProperty.getValue());
                header.append("\r\n");
            }
            header.append("\r\n");

            // Header text is encoded with the request charset; body bytes are written as they are.
            stream.write(header.toString().getBytes(request.charset()));
            if (body != null) {
                byte[] contentData = body.contentData();
                if (contentData != null) {
                    stream.write(contentData);
                }
            }
        }
    }

    /**
     * デフォルトコネクション
     */
    private static final class DefaultHttpConnection implements HttpConnection<Socket> {
        @Override
        public Socket open(URL url) throws IOException {
            //HTTPSの場合、明示的にsocketを作成する
            if ("https".equals(url.getProtocol())) {
                // createSocket() with no arguments gives an unconnected SSLSocket that send()
                // connects later. Setting the endpoint identification algorithm to HTTPS makes the
                // TLS handshake check the server certificate against the host name.
                SSLSocket socket = (SSLSocket) SSLSocketFactory.getDefault().createSocket();
                SSLParameters params = socket.getSSLParameters();
                params.setEndpointIdentificationAlgorithm("HTTPS");
                socket.setSSLParameters(params);
                return socket;
            }
            // Any other protocol gets a plain, unconnected TCP socket.
            return new Socket();
        }

    }

    public HttpSocketClient() {
        this(new DefaultHttpConnection());
    }

    public HttpSocketClient(HttpConnection<Socket> connection) {
        super(connection);
    }

    @Override
    public HttpResponse send(HttpRequest request) throws IOException {
        BufferedOutputStream output = null;
        try {
            // The host is resolved before a socket is opened, so an unknown host fails with
            // UnknownHostException before any connection attempt.
            AbstractMap.SimpleEntry<String, Integer> hostPort = request.hostPropertyValue();
            InetSocketAddress socketAddress = new InetSocketAddress(InetAddress.getByName(hostPort.getKey()), hostPort.getValue());
            Socket socket = open(request.url());
            // This turns off TCP SO_KEEPALIVE probes; it writes no HTTP header.
            socket.setKeepAlive(false);
            // Per Socket.connect, a timeout of 0 waits without limit.
            socket.connect(socketAddress, request.timeoutMilliSeconds());
            //出力
            output = new BufferedOutputStream(socket.getOutputStream());
            new Writer().write(request, output);
            // The flush must come before reading; otherwise request bytes could stay buffered
            // while Reader blocks waiting for a reply.
            output.flush();
            //入力
            return new Reader(request.url()).read(socket.getInputStream(), request.charset());
        } finally {
            // Per java.net.Socket, closing its output stream also closes the socket; this runs
            // only after Reader has consumed the response.
            close(output);
        }
    }
}
