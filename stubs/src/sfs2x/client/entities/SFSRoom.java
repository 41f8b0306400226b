/*
 * Stand-in for the game-server client's room: id, name, group, flags, capacity and variables by
 * name, a newer one replacing an older one of the same name.
 */
package sfs2x.client.entities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sfs2x.client.entities.variables.RoomVariable;

public class SFSRoom implements Room {
    private final int id;
    private final String name;
    private final String groupId;
    private boolean isGame;
    private boolean isHidden;
    private boolean isJoined;
    private boolean isPasswordProtected;
    private int maxUsers;
    private int maxSpectators;
    private final Map<String, RoomVariable> variables = new LinkedHashMap<>();

    public SFSRoom(int id, String name, String groupId) {
        this.id = id;
        this.name = name;
        this.groupId = groupId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGroupId() {
        return groupId;
    }

    public boolean isGame() {
        return isGame;
    }

    public void setGame(boolean isGame) {
        this.isGame = isGame;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public boolean isJoined() {
        return isJoined;
    }

    public boolean isPasswordProtected() {
        return isPasswordProtected;
    }

    public int getMaxUsers() {
        return maxUsers;
    }

    public void setMaxUsers(int maxUsers) {
        this.maxUsers = maxUsers;
    }

    public int getMaxSpectators() {
        return maxSpectators;
    }

    public List<RoomVariable> getVariables() {
        return new ArrayList<>(variables.values());
    }

    public void setVariable(RoomVariable variable) {
        variables.put(variable.getName(), variable);
    }
}
