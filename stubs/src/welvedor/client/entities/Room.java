/*
 * Stand-in for the game-server client's room.
 */
package welvedor.client.entities;

import java.util.List;

import welvedor.client.entities.variables.RoomVariable;

public interface Room {
    int getId();

    String getName();

    String getGroupId();

    boolean isGame();

    boolean isHidden();

    boolean isJoined();

    boolean isPasswordProtected();

    int getMaxUsers();

    int getMaxSpectators();

    List<RoomVariable> getVariables();
}
