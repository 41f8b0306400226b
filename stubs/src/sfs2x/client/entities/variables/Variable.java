/*
 * Stand-in for the game-server client's variable: a name and a typed value. Type ids: 0 null,
 * 1 bool, 2 int, 3 double, 4 string, 5 object, 6 array.
 */
package sfs2x.client.entities.variables;

public interface Variable {
    String getName();

    int getType();

    Boolean getBoolValue();

    Integer getIntValue();

    Double getDoubleValue();

    String getStringValue();
}
