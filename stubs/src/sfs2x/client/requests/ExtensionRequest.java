/*
 * Stand-in for the game-server client's extension request: a command, its parameters and the
 * room it is for (none = the zone).
 */
package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import sfs2x.client.entities.Room;

public class ExtensionRequest implements IRequest {
    private final String cmd;
    private final ISFSObject params;
    private final Room room;

    public ExtensionRequest(String cmd, ISFSObject params, Room room) {
        this.cmd = cmd;
        this.params = params;
        this.room = room;
    }

    public ExtensionRequest(String cmd, ISFSObject params) {
        this(cmd, params, null);
    }

    public String getCmd() {
        return cmd;
    }

    public ISFSObject getParams() {
        return params;
    }

    public Room getRoom() {
        return room;
    }
}
