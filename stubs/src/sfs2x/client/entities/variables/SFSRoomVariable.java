/*
 * Stand-in for the game-server client's room variable: a user variable that can also persist.
 */
package sfs2x.client.entities.variables;

public class SFSRoomVariable extends SFSUserVariable implements RoomVariable {
    private boolean isPersistent;

    public SFSRoomVariable(String name, Object value) {
        super(name, value);
    }

    public boolean isPersistent() {
        return isPersistent;
    }

    public void setPersistent(boolean isPersistent) {
        this.isPersistent = isPersistent;
    }
}
