/*
 * Stand-in for the game-server client's room variable.
 */
package welvedor.client.entities.variables;

public interface RoomVariable extends UserVariable {
    boolean isPersistent();
}
