/*
 * Stand-in for the game-server client's user variable.
 */
package sfs2x.client.entities.variables;

public interface UserVariable extends Variable {
    boolean isPrivate();
}
