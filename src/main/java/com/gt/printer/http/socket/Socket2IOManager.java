/*
 * Opens a Socket.IO connection to the push server, announces itself with an auth event on every
 * connect, and hands push events to a listener. Call setSocketOn and setSocketEvent before
 * connectSocket. The connect handler reads the three key fields each time a connect fires, but the
 * push listener is attached only if it is already set. disSocket drops every listener, disconnects
 * and forgets the socket.
 */
package com.gt.printer.http.socket;

import com.gt.printer.http.LocalPrintConstant;
import com.gt.printer.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * The Socket.IO (protocol 2) connection to the print push server. On every connect, reconnects
 * included, it names itself with an "auth" event {socketKey, type, clientId}; the server's "push"
 * events for that key go to the listener given to setSocketEvent.
 */
public class Socket2IOManager {
    public static final String EVENT_AUTH = "auth";
    public static final String EVENT_PUSH = "push";

    private Socket socket;
    private String socketKey;
    private int type;
    private String clientId;
    private Emitter.Listener socketEvent;

    public void setSocketOn(String socketKey, int type, String clientId) {
        this.socketKey = socketKey;
        this.type = type;
        this.clientId = clientId;
    }

    public void setSocketEvent(Emitter.Listener socketEvent) {
        this.socketEvent = socketEvent;
    }

    public void connectSocket() throws URISyntaxException {
        IO.Options options = new IO.Options();
        // forceNew gives each call its own connection instead of sharing one already open to the
        // same URL.
        options.forceNew = true;
        final Socket socket = IO.socket(LocalPrintConstant.getSocketUrl(), options);
        socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                try {
                    JSONObject auth = new JSONObject();
                    auth.put("socketKey", socketKey);
                    auth.put("type", type);
                    auth.put("clientId", clientId);
                    socket.emit(EVENT_AUTH, auth);
                    Logger.log("", "socket已连接：" + socketKey);
                } catch (JSONException e) {
                    Logger.log("", "socket认证失败：" + e);
                }
            }
        });
        // A listener set after connectSocket is never attached to this socket.
        if (socketEvent != null) {
            socket.on(EVENT_PUSH, socketEvent);
        }
        this.socket = socket;
        socket.connect();
    }

    public void disSocket() {
        if (socket != null) {
            // Listeners are removed first, so no auth or push handler runs for this socket
            // afterwards.
            socket.off();
            socket.disconnect();
            // Cleared so a second disSocket does nothing.
            socket = null;
        }
    }
}
