/*
 * Stand-in for the game-server client's join-room request: keeps the room's name or id.
 */
package sfs2x.client.requests;

public class JoinRoomRequest implements IRequest {
    private final Object id;

    public JoinRoomRequest(Object id) {
        this.id = id;
    }

    public Object getId() {
        return id;
    }
}
