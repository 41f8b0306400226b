/*
 * Stand-in for the game-server client. It owns the socket engine and answers from it whether it
 * is connected. Its own user and last joined room come from the server after login and join; no
 * game server runs here, so only a test's own call sets them. A disconnect clears both.
 */
package sfs2x.client;

import sfs2x.client.bitswarm.BitSwarmClient;
import sfs2x.client.entities.Room;
import sfs2x.client.entities.User;

public class SmartFox {
    private final BitSwarmClient socketEngine = new BitSwarmClient();
    private User mySelf;
    private Room lastJoinedRoom;

    public SmartFox() {
        socketEngine.addEventListener("disconnect", e -> {
            mySelf = null;
            lastJoinedRoom = null;
        });
    }

    public BitSwarmClient getSocketEngine() {
        return socketEngine;
    }

    public boolean isConnected() {
        return socketEngine.isConnected();
    }

    public void disconnect() {
        socketEngine.disconnect();
    }

    public User getMySelf() {
        return mySelf;
    }

    public void setMySelf(User user) {
        mySelf = user;
    }

    public Room getLastJoinedRoom() {
        return lastJoinedRoom;
    }

    public void setLastJoinedRoom(Room room) {
        lastJoinedRoom = room;
    }
}
