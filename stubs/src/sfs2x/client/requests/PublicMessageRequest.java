/*
 * Stand-in for the game-server client's public message request: the text, its parameters and the
 * room it goes to.
 */
package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import sfs2x.client.entities.Room;

public class PublicMessageRequest implements IRequest {
    private final String message;
    private final ISFSObject params;
    private final Room room;

    /**
     * Unlike the real class, empty messages pass unchecked.
     */
    public PublicMessageRequest(String message, ISFSObject params, Room room) {
        this.message = message;
        this.params = params;
        this.room = room;
    }

    public String getMessage() {
        return message;
    }

    public ISFSObject getParams() {
        return params;
    }

    public Room getRoom() {
        return room;
    }
}
