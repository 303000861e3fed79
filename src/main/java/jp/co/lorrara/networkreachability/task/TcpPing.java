/*
 * Measures one TCP connect to port 443 with a 2 s timeout and returns the elapsed time and an
 * error code in a PingResult. When a network is passed, name lookup and the socket are bound to
 * it.
 */
package jp.co.lorrara.networkreachability.task;

import android.net.Network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public abstract class TcpPing {
    public static PingResult pingHost(String address, Network network) {
        PingResult result;
        int port = 443;
        String errorCode = "0";
        String errorInfo = null;
        long elapsedTime = 0L;
        Socket socket = new Socket();
        long connectStartTime = System.nanoTime();
        do {
            try {
                InetSocketAddress socketAddress;
                if (network != null) {
                    // Lookup and socket both go through the given network, so the connect uses it
                    // rather than the default route.
                    InetAddress inetAddress = network.getByName(address);
                    socketAddress = new InetSocketAddress(inetAddress, port);
                    // Timing restarts after name lookup, so a successful RTT excludes lookup time.
                    // If lookup throws, elapsed time runs from the start set before the loop and
                    // includes it.
                    connectStartTime = System.nanoTime();
                    socket = network.getSocketFactory().createSocket();
                } else {
                    socketAddress = new InetSocketAddress(address, port);
                    connectStartTime = System.nanoTime();
                    socket = new Socket();
                }
                // A timeout gives -3001. Any other exception, lookup failures included, gives
                // -3002. In both cases errorInfo holds the exception text after SK:.
                socket.connect(socketAddress, 2 * 1000);
                long connectionEndTimeMillis = System.nanoTime();
                elapsedTime = connectionEndTimeMillis - connectStartTime;
            } catch (SocketTimeoutException e) {
                // create a validation error message
                errorCode = "-3001";
                errorInfo = "SK:" + e;
                elapsedTime = System.nanoTime() - connectStartTime;
            } catch (Exception e) {
                errorCode = "-3002";
                errorInfo = "SK:" + e;
                elapsedTime = System.nanoTime() - connectStartTime;
            } finally {
                try {
                    // Closes whichever socket was last assigned. A close failure replaces
                    // errorInfo but not errorCode, so a successful ping can carry errorInfo with
                    // code 0.
                    socket.close();
                } catch (IOException e) {
                    errorInfo = "SK:" + e;
                    e.toString();
                }
            }
        } while (false);
        result = new PingResult();
        result.rttNanos = elapsedTime;
        // Integer division: 45,600,000 ns gives 45 ms. Failed attempts also report their elapsed
        // time.
        result.rttMillis = elapsedTime / 1000000;
        result.errorCode = errorCode;
        result.errorInfo = errorInfo;
        return result;
    }
}
