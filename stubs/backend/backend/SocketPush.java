// Stand-in for the print service's Socket.IO push server (the maker's server cannot be had): the
// served socket.io-server (Socket.IO 2, engine.io 3) on a served Jetty, on this machine.
package backend;

import io.socket.engineio.server.EngineIoServer;
import io.socket.socketio.server.SocketIoNamespace;
import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.SocketIoSocket;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves /socket.io/ on localhost at the setting socketPort (a free port without it) and puts its
 * address in the app's setting magicbox.socket unless that is given. A client names itself with an
 * "auth" event {socketKey, type, clientId} and joins the room of its key; push sends a "push" event
 * {"message": ...} to the key's room.
 */
final class SocketPush {
    private final Server jetty;
    private final SocketIoNamespace namespace;
    private final Set<String> online = ConcurrentHashMap.newKeySet();

    private SocketPush() throws Exception {
        final EngineIoServer engineIo = new EngineIoServer();
        namespace = new SocketIoServer(engineIo).namespace("/");
        namespace.on("connection", args -> {
            SocketIoSocket socket = (SocketIoSocket) args[0];
            String[] key = new String[1];
            socket.on("auth", auth -> {
                key[0] = ((JSONObject) auth[0]).optString("socketKey");
                socket.joinRoom(key[0]);
                online.add(key[0]);
            });
            socket.on("disconnect", reason -> online.remove(key[0]));
        });
        jetty = new Server(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("socketPort", 0)));
        ServletContextHandler context = new ServletContextHandler();
        ServletHolder holder = new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
                engineIo.handleRequest(request, response);
            }
        });
        holder.setAsyncSupported(true);
        context.addServlet(holder, "/socket.io/*");
        jetty.setHandler(context);
        jetty.start();
    }

    static SocketPush start() {
        try {
            SocketPush push = new SocketPush();
            System.out.println("socket.io stand-in listening on " + push.url());
            if (System.getProperty("magicbox.socket") == null) {
                System.setProperty("magicbox.socket", push.url());
            }
            return push;
        } catch (Exception e) {
            throw new IllegalStateException("socket.io stand-in: " + e.getMessage(), e);
        }
    }

    String url() {
        return "http://localhost:" + ((ServerConnector) jetty.getConnectors()[0]).getLocalPort() + "/";
    }

    boolean isOnline(String key) {
        return online.contains(key);
    }

    void push(String key, String message) {
        try {
            namespace.broadcast(key, "push", new JSONObject().put("message", message));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
