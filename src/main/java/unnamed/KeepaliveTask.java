/*
 * Runnable whose behaviour is fixed by the constructor that built it: the delay overload sets mode
 * 0 and the Throwable overload sets mode 1.
 */
package unnamed;

public final class KeepaliveTask implements Runnable {
    public final byte mode;
    public final ConnectionHolder connection;

    public KeepaliveTask(ConnectionHolder connection, long delay) {
        this.mode = 0;
        this.connection = connection;
    }

    public KeepaliveTask(ConnectionHolder connection, Throwable cause) {
        this.mode = 1;
        this.connection = connection;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Mode 0 only dereferences connection, throwing NullPointerException if it is
                // null.
                this.connection.getClass();
                return;
            // Mode 1 closes the owner's transport with an UNAVAILABLE status; the cast requires
            // that transport to be a KeepaliveTransport.
            default:
                ((KeepaliveTransport) this.connection.owner.transport).closeWithStatus(ConnectionStatus.UNAVAILABLE.withDescription("Keepalive failed. The connection is likely gone"));
                return;
        }
    }
}
