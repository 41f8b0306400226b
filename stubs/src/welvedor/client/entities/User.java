/*
 * Stand-in for the game-server client's user.
 */
package welvedor.client.entities;

import java.util.List;

import welvedor.client.entities.variables.UserVariable;

public interface User {
    int getId();

    String getName();

    boolean isItMe();

    int getPrivilegeId();

    int getPlayerId();

    List<UserVariable> getVariables();

    UserVariable getVariable(String name);
}
