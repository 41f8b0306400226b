/*
 * Stand-in for the game-server object interface: typed values under string keys.
 */
package com.smartfoxserver.v2.entities.data;

import java.util.Set;

public interface ISFSObject {
    Set<String> getKeys();

    SFSDataWrapper get(String key);

    void put(String key, SFSDataWrapper value);

    void putLong(String key, long value);

    void putByteArray(String key, byte[] value);
}
