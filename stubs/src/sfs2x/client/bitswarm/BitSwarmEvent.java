/*
 * Stand-in for the game-server client's socket-engine event.
 */
package sfs2x.client.bitswarm;

import sfs2x.client.core.BaseEvent;

public class BitSwarmEvent extends BaseEvent {
    public BitSwarmEvent(String type) {
        super(type);
    }
}
