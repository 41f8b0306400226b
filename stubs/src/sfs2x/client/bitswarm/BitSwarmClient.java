/*
 * Stand-in for the game-server client's socket engine. It owns a TCPSocketLayer and listens to its
 * events; its private socket handlers keep the connected state and dispatch the engine's events
 * ("connect", "disconnect", "ioError" with "message", "data" with the bytes read).
 */
package sfs2x.client.bitswarm;

import com.smartfoxserver.v2.exceptions.SFSException;

import java.util.HashMap;
import java.util.Map;

import sfs2x.client.core.EventDispatcher;
import sfs2x.client.core.IEventListener;
import sfs2x.client.core.sockets.TCPSocketLayer;
import sfs2x.client.util.ByteArray;

public class BitSwarmClient {
    private final EventDispatcher dispatcher = new EventDispatcher();
    private final TCPSocketLayer socket = new TCPSocketLayer();
    private final IoHandler ioHandler = new IoHandler();
    private boolean connected;
    private int reconnectionSeconds;

    /** Reads packets: each non-empty one goes on to the engine's listeners as a "data" event. */
    public class IoHandler {
        /**
         * This stub sends the raw bytes straight out as a "data" event, while the real client's
         * handler decodes packets into messages for its controllers.
         */
        public void onDataRead(ByteArray data) throws SFSException {
            byte[] bytes = data.getBytes();
            if (bytes.length == 0)
                throw new SFSException("Unexpected empty packet");
            dispatch("data", "data", bytes);
        }
    }

    public BitSwarmClient() {
        socket.addEventListener("OnConnect", e -> onSocketConnect());
        socket.addEventListener("OnDisconnect", e -> onSocketClose());
        socket.addEventListener("OnData", e -> ioHandler.onDataRead(new ByteArray((byte[]) e.getArguments().get("data"))));
        socket.addEventListener("OnError", e -> onSocketError((String) e.getArguments().get("message")));
    }

    public TCPSocketLayer getSocket() {
        return socket;
    }

    public IoHandler getIoHandler() {
        return ioHandler;
    }

    public EventDispatcher getDispatcher() {
        return dispatcher;
    }

    public void addEventListener(String type, IEventListener listener) {
        dispatcher.addEventListener(type, listener);
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        if (connected)
            socket.disconnect();
    }

    public int getReconnectionSeconds() {
        return reconnectionSeconds;
    }

    public void setReconnectionSeconds(int seconds) {
        reconnectionSeconds = Math.max(0, seconds);
    }

    private void onSocketConnect() {
        connected = true;
        dispatch("connect", "success", true);
    }

    private void onSocketClose() {
        connected = false;
        // This stub never tries to reconnect, whatever reconnectionSeconds holds, while the real
        // client can retry when it is above zero.
        dispatch("disconnect", "reconnectionSeconds", reconnectionSeconds);
    }

    private void onSocketError(String message) {
        dispatch("ioError", "message", message);
    }

    private void dispatch(String type, String key, Object value) {
        BitSwarmEvent event = new BitSwarmEvent(type);
        Map<String, Object> args = new HashMap<>();
        args.put(key, value);
        event.setArguments(args);
        dispatcher.dispatchEvent(event);
    }
}
