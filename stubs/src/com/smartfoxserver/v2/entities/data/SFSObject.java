/*
 * Stand-in for the game-server object: keeps typed values by key, in insertion order.
 */
package com.smartfoxserver.v2.entities.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class SFSObject implements ISFSObject {
    /**
     * Keys come back in insertion order in this stub, while the real SFSObject keeps a hash map
     * with no set key order.
     */
    private final Map<String, SFSDataWrapper> data = new LinkedHashMap<>();

    public static SFSObject newInstance() {
        return new SFSObject();
    }

    public Set<String> getKeys() {
        return data.keySet();
    }

    public SFSDataWrapper get(String key) {
        return data.get(key);
    }

    public void put(String key, SFSDataWrapper value) {
        if (key == null || value == null)
            throw new IllegalArgumentException("SFSObject takes no null key or value");
        data.put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, new SFSDataWrapper(SFSDataType.LONG, value));
    }

    public void putByteArray(String key, byte[] value) {
        put(key, new SFSDataWrapper(SFSDataType.BYTE_ARRAY, value));
    }
}
