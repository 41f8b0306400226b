/*
 * Stand-in for the game-server client's socket-engine event.
 */
package welvedor.client.bitswarm;

import welvedor.client.core.BaseEvent;

public class BitSwarmEvent extends BaseEvent {
    public BitSwarmEvent(String type) {
        super(type);
    }
}
