/*
 * Stand-in for the game-server client's event listener.
 */
package welvedor.client.core;

import com.smartfoxserver.v2.exceptions.SFSException;

public interface IEventListener {
    void dispatch(BaseEvent event) throws SFSException;
}
