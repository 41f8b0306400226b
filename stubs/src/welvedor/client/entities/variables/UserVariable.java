/*
 * Stand-in for the game-server client's user variable.
 */
package welvedor.client.entities.variables;

public interface UserVariable extends Variable {
    boolean isPrivate();
}
