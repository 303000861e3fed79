/*
 * Reads a UDP stream addressed by a URI's host and port, joining a multicast group when the host
 * is a multicast address. open binds the socket, read hands out each received datagram over as
 * many calls as the caller's buffer sizes need, and close leaves the group, closes the socket and
 * resets state so the source can be opened again. Failures surface as DataReadException with a
 * numeric code.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;

public final class UdpDataSource extends AbstractDataSource {
    public boolean opened;
    public int packetRemaining;
    public Uri uri;
    public MulticastSocket multicastSocket;
    public InetAddress address;
    public DatagramSocket socket;
    public final byte[] packetBuffer = new byte[2000];
    public final DatagramPacket packet = new DatagramPacket(packetBuffer, 0, 2000);

    @Override 
    public final Uri getUri() {
        return this.uri;
    }

    @Override 
    public final long open(SourceSpec dataSpec) throws DataReadException {
        Uri uri2 = dataSpec.uri;
        this.uri = uri2;
        String host = uri2.getHost();
        // getClass forces a NullPointerException when the URI has no host.
        host.getClass();
        int port = this.uri.getPort();
        // transferInitializing runs before any socket work and transferStarted only after it
        // succeeds, so a failed open never reports a started transfer.
        transferInitializing();
        try {
            this.address = InetAddress.getByName(host);
            InetSocketAddress socketAddress = new InetSocketAddress(this.address, port);
            DatagramSocket datagramSocket;
            if (this.address.isMulticastAddress()) {
                this.multicastSocket = new MulticastSocket(socketAddress);
                this.multicastSocket.joinGroup(this.address);
                datagramSocket = this.multicastSocket;
            } else {
                datagramSocket = new DatagramSocket(socketAddress);
            }
            this.socket = datagramSocket;
            // A receive that waits longer than 8000 ms fails with a timeout in read.
            this.socket.setSoTimeout(8000);
        } catch (SecurityException e) {
            throw new DataReadException(e, 2006);
        } catch (IOException e2) {
            throw new DataReadException(e2, 2001);
        }
        this.opened = true;
        transferStarted(dataSpec);
        return -1L;
    }

    @Override 
    public final void close() {
        this.uri = null;
        MulticastSocket multicastSocket = this.multicastSocket;
        if (multicastSocket != null) {
            try {
                InetAddress inetAddress = this.address;
                inetAddress.getClass();
                // An IOException while leaving the group is ignored so the socket still gets
                // closed.
                multicastSocket.leaveGroup(inetAddress);
            } catch (IOException e) {
            }
            this.multicastSocket = null;
        }
        DatagramSocket datagramSocket = this.socket;
        if (datagramSocket != null) {
            datagramSocket.close();
            this.socket = null;
        }
        this.address = null;
        this.packetRemaining = 0;
        // transferEnded fires only after a successful open, and only once, because opened is
        // cleared first.
        if (this.opened) {
            this.opened = false;
            transferEnded();
        }
    }

    @Override 
    public final int read(byte[] bArr, int i, int i2) {
        try {
            if (i2 == 0) {
                return 0;
            }
            if (this.packetRemaining == 0) {
                try {
                    this.socket.getClass();
                    this.socket.receive(this.packet);
                    this.packetRemaining = this.packet.getLength();
                    bytesTransferred(this.packetRemaining);
                } catch (SocketTimeoutException e) {
                    throw new DataReadException(e, 2002);
                } catch (IOException e2) {
                    throw new DataReadException(e2, 2001);
                }
            }
            // The offset is what was already taken from this datagram: for a 1200-byte packet, a
            // 500-byte read copies bytes 0-499 and leaves 700; the next read of 1000 starts at
            // 500, copies 700 and empties it, so the following read receives again. Datagrams over
            // 2000 bytes are truncated by the socket.
            int length = this.packet.getLength() - this.packetRemaining;
            int iMin = Math.min(this.packetRemaining, i2);
            System.arraycopy(this.packetBuffer, length, bArr, i, iMin);
            this.packetRemaining -= iMin;
            return iMin;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception that the overridden signature doesn't declare.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public UdpDataSource() {
        super(true);
    }

}
