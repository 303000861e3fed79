/*
 * Wraps the socket factory of an SSLContext built from the given trust managers. It limits each
 * SSLSocket it creates to TLS 1.1 and 1.2. Every createSocket overload delegates to the inner
 * factory and then passes the result through enableTLSOnSocket. Cipher suite queries are forwarded
 * unchanged.
 */
package com.belsavik.justride.sdk.platform.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Configure TLS for the network library. This is used to configure the version of TLS available:
 * every socket it makes speaks TLS 1.1 or 1.2.
 */

public class TLSSocketFactory extends SSLSocketFactory {
    private final SSLSocketFactory internalSSLSocketFactory;

    /**
     * Null key managers and a null SecureRandom make SSLContext.init use its defaults, so only the
     * trust decisions come from the caller.
     */
    public TLSSocketFactory(final TrustManager[] trustManagers) throws KeyManagementException, NoSuchAlgorithmException {
        final SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trustManagers, null);

        internalSSLSocketFactory = context.getSocketFactory();
    }

    /**
     * Only SSLSocket instances are changed; any other socket is returned as is.
     * setEnabledProtocols replaces the whole enabled list, so any version outside the two named
     * ones is switched off, and it throws IllegalArgumentException if the platform doesn't support
     * a named version.
     */
    private Socket enableTLSOnSocket(Socket socket) {
        if(socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(new String[] {
                    "TLSv1.1", "TLSv1.2"});
        }
        return socket;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // This overload layers TLS over an already connected socket; autoClose decides whether
        // closing the TLS socket also closes the underlying one.
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(socket, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return internalSSLSocketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return internalSSLSocketFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {

        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws
            IOException {

        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(address, port, localAddress, localPort));
    }
}
