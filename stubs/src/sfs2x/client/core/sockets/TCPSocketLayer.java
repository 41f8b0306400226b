/*
 * Stand-in for the game-server client's TCP socket layer. No game server runs here: the socket's
 * events (OnConnect, OnDisconnect, OnData with "data", OnError with "message") go out through its
 * dispatcher to the listeners added to it; closing it sends OnDisconnect.
 */
package sfs2x.client.core.sockets;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.EventDispatcher;
import sfs2x.client.core.IEventListener;

public class TCPSocketLayer {
    private final EventDispatcher dispatcher = new EventDispatcher();

    public EventDispatcher getDispatcher() {
        return dispatcher;
    }

    public void addEventListener(String type, IEventListener listener) {
        dispatcher.addEventListener(type, listener);
    }

    public void disconnect() {
        dispatcher.dispatchEvent(new BaseEvent("OnDisconnect"));
    }
}
