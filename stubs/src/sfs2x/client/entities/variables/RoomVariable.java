/*
 * Stand-in for the game-server client's room variable.
 */
package sfs2x.client.entities.variables;

public interface RoomVariable extends UserVariable {
    boolean isPersistent();
}
