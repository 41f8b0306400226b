/*
 * Stand-in for the game-server array interface: an ordered list of typed values.
 */
package com.smartfoxserver.v2.entities.data;

import java.util.Iterator;

public interface ISFSArray {
    Iterator<SFSDataWrapper> iterator();

    int size();

    void add(SFSDataWrapper value);

    String getUtfString(int index);
}
