/*
 * Stand-in for the game-server client's user: id, name, whether it is this client's own user,
 * privilege, player id in the joined room (-1 = none yet: reading it then throws) and variables
 * by name, a newer one replacing an older one of the same name.
 */
package sfs2x.client.entities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sfs2x.client.entities.variables.UserVariable;

public class SFSUser implements User {
    private final int id;
    private final String name;
    private final boolean isItMe;
    private int privilegeId;
    private int playerId = -1;
    private final Map<String, UserVariable> variables = new LinkedHashMap<>();

    public SFSUser(int id, String name, boolean isItMe) {
        this.id = id;
        this.name = name;
        this.isItMe = isItMe;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isItMe() {
        return isItMe;
    }

    public int getPrivilegeId() {
        return privilegeId;
    }

    public int getPlayerId() {
        if (playerId < 0)
            throw new IllegalStateException("User " + name + " has no player id");
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public List<UserVariable> getVariables() {
        return new ArrayList<>(variables.values());
    }

    public UserVariable getVariable(String name) {
        return variables.get(name);
    }

    public void setVariable(UserVariable variable) {
        variables.put(variable.getName(), variable);
    }
}
