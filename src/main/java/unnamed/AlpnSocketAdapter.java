/*
 * Configures TLS sockets and reads back the negotiated protocol through four callbacks chosen at
 * construction, each matched against the socket's runtime class. A fixed priority is also held and
 * returned by getPriority.
 */
package unnamed;

import java.security.Provider;
import java.util.List;

import javax.net.ssl.SSLSocket;

public final class AlpnSocketAdapter extends SocketPlatform {

    public final BooleanCallback getProtocolMethod;

    public final int priority;

    public final BooleanCallback setHostnameMethod;

    public final BooleanCallback setProtocolsArrayMethod;

    public final BooleanCallback setProtocolsMethod;

    public AlpnSocketAdapter(BooleanCallback booleanCallback, BooleanCallback booleanCallback2, BooleanCallback booleanCallback3, BooleanCallback booleanCallback4, Provider provider, int i) {
        super(provider);
        this.setProtocolsMethod = booleanCallback;
        this.setHostnameMethod = booleanCallback2;
        this.getProtocolMethod = booleanCallback3;
        this.setProtocolsArrayMethod = booleanCallback4;
        this.priority = i;
    }

    @Override // unnamed.SocketPlatform
    public final void configureTls(SSLSocket sSLSocket, String str, List protocols) {
        // Hostname steps run only when a hostname is given. With null, only the protocol-list step
        // below runs.
        if (str != null) {
            this.setProtocolsMethod.invokeOptional(sSLSocket, new Object[]{Boolean.TRUE});
            this.setHostnameMethod.invokeOptional(sSLSocket, str);
        }
        Class<?> cls = sSLSocket.getClass();
        BooleanCallback booleanCallback = this.setProtocolsArrayMethod;
        // The encoded protocol list is passed only if the callback finds a method on this socket's
        // class, so socket classes without it are skipped instead of failing.
        if (booleanCallback.findMethod(cls) != null) {
            booleanCallback.invoke(sSLSocket, new Object[]{SocketPlatform.encodeProtocols(protocols)});
        }
    }

    @Override // unnamed.SocketPlatform
    public final String getSelectedProtocol(SSLSocket sSLSocket) {
        Class<?> cls = sSLSocket.getClass();
        BooleanCallback booleanCallback = this.getProtocolMethod;
        // Null comes back both when the class lacks the getter and when the getter yields null.
        // Otherwise the bytes are decoded with EncodingUtil.CHARSET.
        if (booleanCallback.findMethod(cls) != null) {
            byte[] bArr = (byte[]) booleanCallback.invoke(sSLSocket);
            if (bArr != null) {
                return new String(bArr, EncodingUtil.CHARSET);
            }
            return null;
        }
        return null;
    }

    @Override // unnamed.SocketPlatform
    public final int getPriority() {
        return this.priority;
    }
}
