package jp.co.lorrara.networkreachability.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Stand-in for tests: an https connection (as callers that cast to HttpsURLConnection expect) that
 * talks plain http to a loopback server. Every request setting is handed to the http connection.
 */
final class LoopbackHttpsConnection extends HttpsURLConnection {
    private final HttpURLConnection delegate;

    LoopbackHttpsConnection(URL url, HttpURLConnection delegate) {
        super(url);
        this.delegate = delegate;
    }

    @Override public void connect() throws IOException { delegate.connect(); }
    @Override public void disconnect() { delegate.disconnect(); }
    @Override public boolean usingProxy() { return false; }
    @Override public String getCipherSuite() { return null; }
    @Override public Certificate[] getLocalCertificates() { return null; }
    @Override public Certificate[] getServerCertificates() { return new Certificate[0]; }
    @Override public void setRequestMethod(String method) throws java.net.ProtocolException { delegate.setRequestMethod(method); }
    @Override public String getRequestMethod() { return delegate.getRequestMethod(); }
    @Override public void setRequestProperty(String key, String value) { delegate.setRequestProperty(key, value); }
    @Override public void addRequestProperty(String key, String value) { delegate.addRequestProperty(key, value); }
    @Override public Map<String, List<String>> getRequestProperties() { return delegate.getRequestProperties(); }
    @Override public void setDoOutput(boolean doOutput) { delegate.setDoOutput(doOutput); }
    @Override public void setDoInput(boolean doInput) { delegate.setDoInput(doInput); }
    @Override public void setUseCaches(boolean useCaches) { delegate.setUseCaches(useCaches); }
    @Override public void setConnectTimeout(int timeout) { delegate.setConnectTimeout(timeout); }
    @Override public void setReadTimeout(int timeout) { delegate.setReadTimeout(timeout); }
    @Override public void setInstanceFollowRedirects(boolean follow) { delegate.setInstanceFollowRedirects(follow); }
    @Override public void setChunkedStreamingMode(int chunkLength) { delegate.setChunkedStreamingMode(chunkLength); }
    @Override public void setFixedLengthStreamingMode(int length) { delegate.setFixedLengthStreamingMode(length); }
    @Override public OutputStream getOutputStream() throws IOException { return delegate.getOutputStream(); }
    @Override public InputStream getInputStream() throws IOException { return delegate.getInputStream(); }
    @Override public InputStream getErrorStream() { return delegate.getErrorStream(); }
    @Override public int getResponseCode() throws IOException { return delegate.getResponseCode(); }
    @Override public String getResponseMessage() throws IOException { return delegate.getResponseMessage(); }
    @Override public String getHeaderField(String name) { return delegate.getHeaderField(name); }
    @Override public String getHeaderField(int n) { return delegate.getHeaderField(n); }
    @Override public String getHeaderFieldKey(int n) { return delegate.getHeaderFieldKey(n); }
    /** Keyed without regard to case, as Android's HTTP client gives the answer's header fields. */
    @Override public Map<String, List<String>> getHeaderFields() {
        Map<String, List<String>> fields = new java.util.TreeMap<>(java.util.Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
        fields.putAll(delegate.getHeaderFields());
        return java.util.Collections.unmodifiableMap(fields);
    }
    @Override public String getContentType() { return delegate.getContentType(); }
    @Override public String getContentEncoding() { return delegate.getContentEncoding(); }
    @Override public int getContentLength() { return delegate.getContentLength(); }
    @Override public long getContentLengthLong() { return delegate.getContentLengthLong(); }
}
