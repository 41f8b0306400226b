/*
 * Stand-in for the game-server client's user variable: the type id follows the value's class.
 */
package sfs2x.client.entities.variables;

import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;

public class SFSUserVariable implements UserVariable {
    private static final Class<?>[] TYPES = {Boolean.class, Integer.class, Double.class, String.class,
            ISFSObject.class, ISFSArray.class};
    private final String name;
    private final Object value;
    private final int type;
    private boolean isPrivate;

    public SFSUserVariable(String name, Object value) {
        this.name = name;
        this.value = value;
        int t = -1;
        for (int i = 0; i < TYPES.length && value != null && t < 0; i++) {
            if (TYPES[i].isInstance(value))
                t = i + 1;
        }
        if (value != null && t < 0)
            throw new IllegalArgumentException("Unsupported variable value: " + value.getClass().getName());
        this.type = value == null ? 0 : t;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public Boolean getBoolValue() {
        return (Boolean) value;
    }

    public Integer getIntValue() {
        return (Integer) value;
    }

    public Double getDoubleValue() {
        return (Double) value;
    }

    public String getStringValue() {
        return (String) value;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }
}
