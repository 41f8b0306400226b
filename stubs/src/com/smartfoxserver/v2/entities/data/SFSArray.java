/*
 * Stand-in for the game-server array: keeps typed values in order.
 */
package com.smartfoxserver.v2.entities.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SFSArray implements ISFSArray {
    private final List<SFSDataWrapper> data = new ArrayList<>();

    public Iterator<SFSDataWrapper> iterator() {
        return data.iterator();
    }

    public int size() {
        return data.size();
    }

    public void add(SFSDataWrapper value) {
        if (value == null)
            throw new IllegalArgumentException("SFSArray takes no null value");
        data.add(value);
    }

    public String getUtfString(int index) {
        SFSDataWrapper item = data.get(index);
        if (item.getTypeId() != SFSDataType.UTF_STRING)
            throw new ClassCastException("Item " + index + " is " + item.getTypeId() + ", not UTF_STRING");
        return (String) item.getObject();
    }
}
