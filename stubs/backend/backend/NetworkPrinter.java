// Stand-in for a LAN receipt printer (a device): a raw printing port on this machine that keeps
// the bytes it is sent.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Listens on port 9100 (the raw port the app prints to) of a loopback address of its own, the
 * setting printerHost; without it 127.0.x.y from backendPort, so builds on other ports each have
 * their printer. received() is all that every print connection sent, in order.
 */
public final class NetworkPrinter {
    public static final int PORT = 9100;

    private static NetworkPrinter running;

    private final ServerSocket server;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    private NetworkPrinter(ServerSocket server) {
        this.server = server;
    }

    /** The printer's address, which the backend stand-in gives its network printers. */
    public static String host() {
        int port = Integer.getInteger("backendPort", BackendServer.DEFAULT_PORT);
        return System.getProperty("printerHost", "127.0." + (port >> 8 & 0xff) + "." + (port & 0xff));
    }

    public static synchronized NetworkPrinter start() throws IOException {
        if (running == null) {
            ServerSocket server = new ServerSocket();
            server.bind(new InetSocketAddress(host(), PORT));
            running = new NetworkPrinter(server);
            Thread thread = new Thread(running::serve, "network-printer");
            thread.setDaemon(true);
            thread.start();
        }
        return running;
    }

    public static synchronized void stop() throws IOException {
        if (running != null) {
            running.server.close();
            running = null;
        }
    }

    public byte[] received() {
        synchronized (received) {
            return received.toByteArray();
        }
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket connection = server.accept(); InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                    synchronized (received) {
                        received.write(buffer, 0, n);
                    }
                }
            } catch (IOException e) {
                // closed by stop(), or the connection broke: the next one is served
            }
        }
    }
}
