/*
 * Stand-in for the game-server client's user.
 */
package sfs2x.client.entities;

import java.util.List;

import sfs2x.client.entities.variables.UserVariable;

public interface User {
    int getId();

    String getName();

    boolean isItMe();

    int getPrivilegeId();

    int getPlayerId();

    List<UserVariable> getVariables();

    UserVariable getVariable(String name);
}
